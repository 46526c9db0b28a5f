package android.support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback interface handed to the remote service through ICustomTabsService.newSession; Stub is the
 * local side that travels as a binder.
 */
public interface ICustomTabsCallback extends IInterface {

    public abstract static class Stub extends Binder implements ICustomTabsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
