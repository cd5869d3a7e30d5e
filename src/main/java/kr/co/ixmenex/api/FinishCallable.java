/*
 * Callable that calls SafeAsyncTask's static onFinally hook and returns null.
 */
package kr.co.ixmenex.api;

import java.util.concurrent.Callable;

final class FinishCallable implements Callable<Object> {
    final SafeAsyncTask.Task task;

    FinishCallable(SafeAsyncTask.Task task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        SafeAsyncTask.onFinally();
        return null;
    }
}
