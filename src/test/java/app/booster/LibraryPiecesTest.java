/*
 * Two Robolectric tests. One drives ConstraintCallbackRunnable with a worker in each constraint
 * state. The other points the ICustomTabsService proxy at an in-process Binder that records what
 * each transaction carried. Because that binder is local, transact calls onTransact directly, so
 * each assertion can read the recorded fields as soon as the call returns.
 */
package app.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.worker.tracking.ConstraintCallbackRunnable;

/** The worker callback and the custom tabs binder proxy. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void unmetConstraintsRetryOtherwiseTheInnerResultIsHandedOn() throws Exception {
        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        // With constraints unmet, the runnable settles the worker's future with RETRY without
        // waiting on the inner future, which is never set.
        unmet.mAreConstraintsUnmet = true;
        new ConstraintCallbackRunnable(unmet, SettableFuture.create()).run();
        assertEquals(ConstraintTrackingWorker.RETRY, unmet.mFuture.get());

        ConstraintTrackingWorker met = new ConstraintTrackingWorker();
        SettableFuture<Object> inner = SettableFuture.create();
        new ConstraintCallbackRunnable(met, inner).run();
        // With constraints met, the worker's future stays pending until the inner one completes,
        // and then carries its value.
        assertFalse(met.mFuture.isDone());
        inner.set("done");
        assertEquals("done", met.mFuture.get());
    }

    /** A service that records each call and answers with the next reply. */
    static class Service extends Binder {
        int code;
        long value;
        IBinder callback;
        int answer;
        RuntimeException failure;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the proxy wrote a different interface token first.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            this.code = code;
            // Code 2 is warmup, carrying one long; any other code is read as newSession's callback
            // binder.
            if (code == 2) {
                value = data.readLong();
            } else {
                callback = data.readStrongBinder();
            }
            // A set failure goes back through writeException, and the proxy's readException
            // rethrows it; otherwise the reply is the answer int.
            if (failure != null) {
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeInt(answer);
            }
            return true;
        }
    }

    @Test
    public void proxySendsEachCallAsItsTransaction() throws Exception {
        Service service = new Service();
        ICustomTabsService proxy = new ICustomTabsService.Stub.Proxy(service);
        assertSame(service, proxy.asBinder());

        service.answer = 1;
        assertTrue(proxy.warmup(1234567890123L));
        assertEquals(2, service.code);
        assertEquals(1234567890123L, service.value);

        ICustomTabsCallback.Stub callback = new ICustomTabsCallback.Stub() {
        };
        service.answer = 0;
        assertFalse(proxy.newSession(callback));
        assertEquals(3, service.code);
        // A local binder comes back from readStrongBinder as the same object.
        assertSame(callback, service.callback);

        service.failure = new IllegalStateException("refused");
        try {
            proxy.warmup(1);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("refused", e.getMessage());
        }
    }
}
