/*
 * Runnable that runs a callable and then releases a CountDownLatch, so another thread can wait for
 * it to finish. An exception thrown by the callable is stored in slot 0 of the shared array, where
 * the waiting thread can read it.
 */
package kr.co.ixmenex.api;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class LatchedTaskRunnable implements Runnable {
    final SafeAsyncTask.Task task;
    private final CountDownLatch latch;
    private final Callable callable;
    private final Exception[] exceptions;

    LatchedTaskRunnable(SafeAsyncTask.Task task, CountDownLatch latch, Callable callable, Exception[] exceptions) {
        this.task = task;
        this.latch = latch;
        this.callable = callable;
        this.exceptions = exceptions;
    }

    @Override
    public final void run() {
        try {
            this.callable.call();
        } catch (Exception e) {
            this.exceptions[0] = e;
        } finally {
            // Counting down in finally releases the waiting thread even when the callable throws.
            this.latch.countDown();
        }

    }
}
