// Stand-in for WorkManager's ConstraintTrackingWorker, which keeps these members private: its lock, constraint flag and result future.
package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

public class ConstraintTrackingWorker {
    /** The result that asks for the work to run again later. */
    public static final String RETRY = "retry";

    /** Lock for the flag and the future. */
    public final Object h_2 = new Object();
    /** Set when the constraints are no longer met. */
    public volatile boolean i_2;
    /** The worker's result. */
    public final SettableFuture<Object> j = SettableFuture.create();

    /** Completes the worker with RETRY. */
    public void b() {
        j.set(RETRY);
    }
}
