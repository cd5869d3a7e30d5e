/*
 * Callable that passes a Throwable caught from a task to SafeAsyncTask's static onThrowable hook,
 * then returns null.
 */
package kr.co.ixmenex.api;

import java.util.concurrent.Callable;

final class ThrowableDeliveryCallable implements Callable<Object> {
    final SafeAsyncTask.Task task;
    private final Throwable throwable;

    ThrowableDeliveryCallable(SafeAsyncTask.Task task, Throwable throwable) {
        this.task = task;
        this.throwable = throwable;
    }

    @Override
    public final Object call() {
        SafeAsyncTask.onThrowable(this.throwable);
        return null;
    }
}
