/*
 * Callable that passes an already computed result, unchanged, to the parent task's onSuccess hook;
 * it returns null itself.
 */
package kr.co.ixmenex.api;

import java.util.concurrent.Callable;

final class ResultDeliveryCallable implements Callable<Object> {
    final SafeAsyncTask.Task task;
    private final Object result;

    ResultDeliveryCallable(SafeAsyncTask.Task task, Object result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final Object call() {
        this.task.parent.onSuccess(this.result);
        return null;
    }
}
