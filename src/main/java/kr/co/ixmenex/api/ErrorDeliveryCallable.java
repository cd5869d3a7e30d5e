/*
 * Delivers a background task's failure to its parent's hooks and returns null. Interruptions,
 * either InterruptedException or InterruptedIOException, go to onInterrupted; every other
 * exception goes to onException.
 */
package kr.co.ixmenex.api;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;

final class ErrorDeliveryCallable implements Callable<Object> {
    final SafeAsyncTask.Task task;
    private final Exception exception;

    ErrorDeliveryCallable(SafeAsyncTask.Task task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final Object call() {
        if(!(this.exception instanceof InterruptedException) && !(this.exception instanceof InterruptedIOException)) {
            this.task.parent.onException(this.exception);
        } else {
            this.task.parent.onInterrupted(this.exception);
        }
        return null;
    }
}
