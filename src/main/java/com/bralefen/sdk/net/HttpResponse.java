/*
 * The base callback for one HTTP request. parse turns the raw OkHttp response into a result.
 * postSuccess and postFailure then hand the outcome to onSuccess or onFailure on the main thread
 * through ResponseDelivery. postFailure first sorts the exception into an error number and
 * message.
 */
package com.bralefen.sdk.net;

import java.io.IOException;

import okhttp3.Response;

public abstract class HttpResponse<T> {

    public static final int ERROR_NETWORK = -1;
    /**
     * Parse failures use Integer.MIN_VALUE, which keeps them distinct from ERROR_NETWORK's -1.
     */
    public static final int ERROR_PARSE = Integer.MIN_VALUE;

    public abstract void onSuccess(HttpRequest request, T resultT);

    public abstract void onFailure(HttpRequest request, IOException e, int errno, String errmsg);

    public abstract void parse(HttpRequest request, Response response) throws IOException;

    public final void postSuccess(final HttpRequest request, final T resultT) {
        ResponseDelivery.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Exceptions thrown by onSuccess are caught and printed. A failing callback
                // therefore neither crashes the main thread nor leads to onFailure.
                try {
                    onSuccess(request, resultT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void postFailure(final HttpRequest request, final IOException e) {
        ResponseDelivery.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // An ErrorException keeps its own code and message. A ParseException maps to
                // ERROR_PARSE, and any other IOException maps to ERROR_NETWORK; both of these use
                // a fixed message.
                if (e instanceof ErrorException) {
                    ErrorException ee = (ErrorException) e;
                    onFailure(request, e, ee.getCode(), ee.getMessage());
                } else if (e instanceof ParseException) {
                    onFailure(request, e, ERROR_PARSE, "解析失败");
                } else {
                    onFailure(request, e, ERROR_NETWORK, "网络异常");
                }
            }
        });
    }
}
