/*
 * Callable that calls the parent task's onPreExecute hook and returns null.
 */
package kr.co.ixmenex.api;

import java.util.concurrent.Callable;

final class PreExecuteCallable implements Callable<Object> {
    final SafeAsyncTask.Task task;

    PreExecuteCallable(SafeAsyncTask.Task task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        this.task.parent.onPreExecute();
        return null;
    }
}
