/*
 * Marshals five requests from the plugin to the host over Binder: login, payment, a query whether
 * sharing is custom, a plain share, and a custom share that carries a Bundle. The Proxy writes the
 * interface token, then each argument in declaration order, then the result callback as a strong
 * binder. The Stub's onTransact reads them back in exactly that order and calls the abstract
 * method on the host side. Callbacks travel as IBraleFenCallbackResult binders, so the host can
 * answer through onResult. The exception is isCustomShare, which returns its boolean in the reply
 * Parcel.
 */
package com.bralefen.entry.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Java form of the plugin's AIDL interface IBraleFenCallbackService (what the aidl tool generates):
 * the live-player plugin binds the host's service and asks it to log in, pay or share.
 * Transaction codes follow the order of the methods below.
 */
public interface IBraleFenCallbackService extends IInterface {

    public static abstract class Stub extends Binder implements IBraleFenCallbackService {

        private static final String DESCRIPTOR = "com.bralefen.entry.callback.IBraleFenCallbackService";

        /**
         * The code alone selects the method on the receiving side. Changing any offset makes a
         * peer built with the old numbers run the wrong method.
         */
        static final int TRANSACTION_startLoginActivity = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_startPaymentActivity = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isCustomShare = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_share = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_customShare = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as in the result interface: null gives null, an in-process binder gives the
         * object itself, and any other binder gives a Proxy.
         */
        public static IBraleFenCallbackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IBraleFenCallbackService) {
                return (IBraleFenCallbackService) iin;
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
                case TRANSACTION_startLoginActivity:
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback written by the Proxy arrives as a null binder. asInterface
                    // turns it into a null argument, so the implementation must allow a missing
                    // callback.
                    startLoginActivity(IBraleFenCallbackResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_startPaymentActivity:
                    data.enforceInterface(DESCRIPTOR);
                    startPaymentActivity(IBraleFenCallbackResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isCustomShare: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isCustomShare();
                    reply.writeNoException();
                    // The boolean goes over as 1 or 0, after the no-exception header; the Proxy
                    // reads any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_share: {
                    data.enforceInterface(DESCRIPTOR);
                    // All five are plain strings read by position. If one side swaps two of them,
                    // fields are silently mixed up rather than rejected.
                    String channel = data.readString();
                    String title = data.readString();
                    String content = data.readString();
                    String url = data.readString();
                    String image = data.readString();
                    share(channel, title, content, url, image,
                            IBraleFenCallbackResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_customShare: {
                    data.enforceInterface(DESCRIPTOR);
                    String channel = data.readString();
                    // The leading int marks presence. For example, 0 means a null Bundle with
                    // nothing more written; a nonzero value means the Bundle's own parcel form
                    // follows and is rebuilt by its CREATOR.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The callback binder is read after the Bundle, so it must stay the last thing
                    // the Proxy writes.
                    customShare(channel, bundle, IBraleFenCallbackResult.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBraleFenCallbackService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Turns a null callback into a null binder, which writeStrongBinder accepts; calling
             * asBinder on null would throw instead.
             */
            private static IBinder binderOf(IBraleFenCallbackResult result) {
                return result != null ? result.asBinder() : null;
            }

            @Override
            public void startLoginActivity(IBraleFenCallbackResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(binderOf(result));
                    mRemote.transact(TRANSACTION_startLoginActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startPaymentActivity(IBraleFenCallbackResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(binderOf(result));
                    mRemote.transact(TRANSACTION_startPaymentActivity, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isCustomShare() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isCustomShare, data, reply, 0);
                    reply.readException();
                    // readException must run before readInt, because the reply starts with the
                    // exception header that the Stub wrote ahead of the value.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void share(String channel, String title, String content, String url, String image,
                    IBraleFenCallbackResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order here, channel, title, content, url, image, then the callback, is
                    // the order the Stub reads.
                    data.writeString(channel);
                    data.writeString(title);
                    data.writeString(content);
                    data.writeString(url);
                    data.writeString(image);
                    data.writeStrongBinder(binderOf(result));
                    mRemote.transact(TRANSACTION_share, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void customShare(String channel, Bundle bundle, IBraleFenCallbackResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(channel);
                    // The presence marker mirrors the Stub. A null bundle writes only 0, and the
                    // host then receives null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(binderOf(result));
                    mRemote.transact(TRANSACTION_customShare, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void startLoginActivity(IBraleFenCallbackResult result) throws RemoteException;

    void startPaymentActivity(IBraleFenCallbackResult result) throws RemoteException;

    /**
     * The only method that returns data in the reply; the others answer, if at all, through their
     * callback.
     */
    boolean isCustomShare() throws RemoteException;

    void share(String channel, String title, String content, String url, String image, IBraleFenCallbackResult result) throws RemoteException;

    void customShare(String channel, Bundle bundle, IBraleFenCallbackResult result) throws RemoteException;
}
