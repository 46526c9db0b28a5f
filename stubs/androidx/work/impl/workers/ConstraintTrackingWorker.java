// Stand-in for WorkManager's ConstraintTrackingWorker, which keeps these members package-private: its lock, constraint flag and result future.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

public class ConstraintTrackingWorker {
    /** The result that asks for the work to run again later. */
    public static final String RETRY = "retry";

    /** Lock for the flag and the future. */
    public final Object mLock = new Object();
    /** Set when the constraints are no longer met. */
    public volatile boolean mAreConstraintsUnmet;
    /** The worker's result. */
    public final SettableFuture<Object> mFuture = SettableFuture.create();

    /** Completes the worker with RETRY. */
    public void setFutureRetry() {
        mFuture.set(RETRY);
    }
}
