/*
 * Integer codes for the HTTP method. formatUrlByMethod adds query parameters only when the method
 * is GET.
 */
package com.bralefen.sdk.net;

public final class HttpMethod {

    public static final int GET = 0;
    public static final int POST = 1;
}
