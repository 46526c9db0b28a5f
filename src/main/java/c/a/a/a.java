package c.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback interface handed to the remote service through b.Y0; a_2 is the local side that travels
 * as a binder.
 */
public interface a extends IInterface {

    public abstract static class a_2 extends Binder implements a {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
