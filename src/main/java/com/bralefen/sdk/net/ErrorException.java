/*
 * An IOException that carries an error code, a message and an extra string, so failure handlers
 * can tell these errors apart from other IO failures.
 */
package com.bralefen.sdk.net;

import java.io.IOException;

public class ErrorException extends IOException {

    private int mCode = -1;
    private String mMessage;
    private String mExtras;

    public ErrorException(int code, String message, String extras) {
        mCode = code;
        mMessage = message;
        mExtras = extras;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Returns the message given to the constructor, because the superclass constructor is never
     * passed it.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public String getExtras() {
        return mExtras;
    }
}
