/*
 * A request type that only requires its callback to be a DownloadResponse. It passes every
 * argument unchanged to HttpRequest and adds no behaviour of its own.
 */
package com.bralefen.sdk.net;

import java.util.Map;

public class DownloadRequest extends HttpRequest {

    public DownloadRequest(int method,
                           String url,
                           Map<String, String> params,
                           Map<String, String> headers,
                           DownloadResponse response) {
        super(method, url, params, headers, response);
    }
}
