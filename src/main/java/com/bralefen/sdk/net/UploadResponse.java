/*
 * Adds upload progress to ModelResponse. UploadRequest calls postUploadProgress, which posts
 * onUploadProgress to the main thread through ResponseDelivery, while parsing of the result works
 * as in ModelResponse.
 */
package com.bralefen.sdk.net;

public abstract class UploadResponse<T> extends ModelResponse<T> {

    public abstract void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    public final void postUploadProgress(final long bytesWritten, final long contentLength,
            final boolean done) {
        ResponseDelivery.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onUploadProgress(bytesWritten, contentLength, done);
            }
        });
    }
}
