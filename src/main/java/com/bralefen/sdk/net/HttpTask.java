/*
 * A handle for a running request that can be cancelled and asked whether it has been cancelled.
 */
package com.bralefen.sdk.net;

public interface HttpTask {

    void cancel();

    boolean isCanceled();
}
