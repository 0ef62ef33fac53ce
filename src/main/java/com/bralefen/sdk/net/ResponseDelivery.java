/*
 * A Handler bound to the main looper and shared as one lazily created instance. The post methods
 * of HttpResponse and UploadResponse send their callbacks through it so they run on the main
 * thread.
 */
package com.bralefen.sdk.net;

import android.os.Handler;
import android.os.Looper;

class ResponseDelivery extends Handler {

    public static ResponseDelivery sInstance;

    public static ResponseDelivery getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // creating another instance.
        if (sInstance == null) {
            synchronized (ResponseDelivery.class) {
                if (sInstance == null) {
                    sInstance = new ResponseDelivery();
                }
            }
        }
        return sInstance;
    }

    public ResponseDelivery() {
        super(Looper.getMainLooper());
    }
}
