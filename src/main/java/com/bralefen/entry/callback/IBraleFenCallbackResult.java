/*
 * Carries one result, an int code and a message, across a Binder. The receiving side implements
 * Stub, whose onTransact decodes each incoming onResult. The calling side gets, from asInterface,
 * either the local object itself or a Proxy that writes the same fields into a Parcel. The Parcel
 * has no field names, so both sides must write and read the token, the int and then the string in
 * that one order.
 */
package com.bralefen.entry.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Java form of the plugin's AIDL interface IBraleFenCallbackResult (what the aidl tool generates),
 * through which the host app answers a call from the live-player plugin.
 */
public interface IBraleFenCallbackResult extends IInterface {

    public static abstract class Stub extends Binder implements IBraleFenCallbackResult {

        /**
         * Both peers must use the same descriptor: enforceInterface rejects a Parcel whose leading
         * token differs, and queryLocalInterface matches on it.
         */
        private static final String DESCRIPTOR = "com.bralefen.entry.callback.IBraleFenCallbackResult";

        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process finds
            // it through queryLocalInterface and skips parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder of this process gives the object itself, so calls go
         * direct. Any other binder is wrapped in a Proxy that transacts.
         */
        public static IBraleFenCallbackResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBraleFenCallbackResult) {
                return (IBraleFenCallbackResult) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    // The token check comes first; only then are the int and the string read, in
                    // the order Proxy.onResult wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    int resultCode = data.readInt();
                    String msg = data.readString();
                    onResult(resultCode, msg);
                    // Writes the no-exception header that the caller's reply.readException
                    // consumes; without it the caller would misread the reply.
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this stub does not know, such as other Binder system codes, go to
                    // Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBraleFenCallbackResult {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block returns both Parcels to their pool even when transact throws
                // RemoteException.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows on this side an exception that the remote onTransact reported in
                    // the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onResult(int code, String msg) throws RemoteException;
}
