/*
 * Settles a constraint-tracking worker's result once a delegate future is available. If the
 * worker's constraints are marked unmet, it requests a retry; otherwise the worker's future
 * follows the given one. Both the check and the choice happen under the worker's mLock, so the
 * flag cannot change between them for code that also takes that lock.
 */
package app.worker.tracking;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintCallbackRunnable implements Runnable {
  public final ConstraintTrackingWorker worker;
  public final ListenableFuture future;

  public ConstraintCallbackRunnable(ConstraintTrackingWorker constraintTrackingWorker, ListenableFuture future) {
    this.worker = constraintTrackingWorker;
    this.future = future;
  }

  @Override
  public void run() {
    synchronized (this.worker.mLock) {
      if (this.worker.mAreConstraintsUnmet) {
        this.worker.setFutureRetry();
      } else {
        this.worker.mFuture.setFuture(this.future);
      }
    }
  }
}
