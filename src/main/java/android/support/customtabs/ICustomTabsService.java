/*
 * Client side of a Binder interface: Proxy wraps a remote IBinder and turns each of the two calls
 * into a blocking transaction. Each call writes an interface token and its argument into a pooled
 * Parcel and sends it under a fixed code. It then rethrows any exception the remote side wrote
 * into the reply and reads one int as the boolean result. Both Parcels go back to the pool in a
 * finally block, whether the call returns or throws.
 */
package android.support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a remote service; the proxy writes each call as a
 * transaction on the remote binder.
 */
public interface ICustomTabsService extends IInterface {

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long value) throws RemoteException;

    public abstract static class Stub extends Binder implements ICustomTabsService {
        public static final int c = 0;

        public static class Proxy implements ICustomTabsService {
            /**
             * Every call is sent to this binder, and asBinder hands the same object back.
             */
            public IBinder mRemote;

            public Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast needs the callback to be a Stub, that is, a local Binder; any other
                    // implementation throws ClassCastException before anything is sent.
                    _data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    // Code 3 with flags 0 makes this a two-way call that waits for the reply; the
                    // remote side must dispatch code 3 to this method.
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Only 0 gives false; any nonzero int, such as 1 or 5, leaves result true.
                    if (_reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean warmup(long value) throws RemoteException {
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(value);
                    // Code 2 keeps this distinct from newSession's 3, and the argument travels as
                    // a 64-bit long.
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
