package com.netease.htprotect.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the root-check service, written by hand in the shape of an
 * AIDL-generated interface.
 *
 * <p><b>Binder wire contract:</b>
 * <ul>
 *   <li>Transaction IDs: {@code FIRST_CALL_TRANSACTION} = 1 is {@link #isRooted()};
 *       transaction 2 is acknowledged without a result.
 *   <li>Descriptor string: {@code "com.netease.htprotect.bundle.IRootCheckInterface"}.
 * </ul>
 *
 * <p>All calls are synchronous: the method blocks until the peer responds.
 */
public interface RootCheckInterface extends IInterface {

    /**
     * Query: is this device rooted?
     */
    boolean isRooted() throws RemoteException;

    /**
     * Hand-written server stub.
     */
    public abstract static class Stub extends Binder implements RootCheckInterface {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, Stub.DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor; it is answered before the switch
            // without enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(Stub.DESCRIPTOR);
                return true;
            }

            switch (code) {
                case TRANSACTION_isRooted:
                    // Throws SecurityException unless the parcel starts with the token that Proxy2
                    // writes at 259.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    final boolean resultValue = this.isRooted();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; Proxy2 reads any non-zero value as
                    // true.
                    reply.writeInt(resultValue ? 1 : 0);
                    return true;
                // Code 2 only validates the token and writes the no-exception header, so its reply
                // carries no value.
                case TRANSACTION_isRooted + 1:
                    // Acknowledged without calling anything or writing a result.
                    data.enforceInterface(Stub.DESCRIPTOR);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder, which returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * FIRST_CALL_TRANSACTION is 1; the proxy sends this same constant, so both sides change
         * together.
         */
        private static final int TRANSACTION_isRooted = FIRST_CALL_TRANSACTION;

        /**
         * Interface descriptor shared by stub and proxy.
         */
        public static final String DESCRIPTOR = "com.netease.htprotect.bundle.IRootCheckInterface";

        /**
         * Client proxy.
         */
        public static final class Proxy2 implements RootCheckInterface {

            public Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean isRooted() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The transact result is not checked; an unhandled call leaves the reply empty.
                    remote.transact(Stub.TRANSACTION_isRooted, data, reply, 0);
                    // Rethrows an exception the stub reported before the result int is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled in finally, so even a failed transact returns them
                    // to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            public IBinder remote;
        }
    }
}
