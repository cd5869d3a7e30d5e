/*
 * Runs a piece of work through a FutureTask on a background thread and moves every callback onto
 * the main looper. Task.call posts each stage with a latch and blocks until that stage has run
 * before going on, so stages never overlap and stay in order. The finish stage is posted from a
 * finally block, so it follows every outcome. Because the worker waits on the main thread, the
 * FutureTask must not run on the main looper thread, or it would wait on itself.
 */
package kr.co.ixmenex.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/**
 * Background task whose call() runs on an executor thread while onPreExecute, onSuccess,
 * onException / onInterrupted, onThrowable and onFinally run on the main thread, each posted
 * there and waited for before the next step.
 */
public abstract class SafeAsyncTask implements Callable<Object> {
	/**
	 * Holds the FutureTask from the latest future() call; cancel acts only on that one.
	 */
	private FutureTask<Object> future;

	public abstract Object call() throws Exception;

	protected void onPreExecute() {
	}

	public void onSuccess(Object result) {
	}

	/** Interrupted requests end here, not in onException. */
	protected void onInterrupted(Exception e) {
		Log.i("SafeAsyncTask", "interrupted: " + e);
	}

	public void onException(Exception e) {
	}

	static void onThrowable(Throwable t) {
		Log.e("SafeAsyncTask", "task failed", t);
	}

	static void onFinally() {
		Log.i("SafeAsyncTask", "task finished");
	}

	/** The runnable for an executor; each call makes a new one. */
	public FutureTask<Object> future() {
		// Each call replaces the stored future, so a task handed out earlier can no longer be
		// cancelled through this object.
		future = new FutureTask<Object>(new Task(this));
		return future;
	}

	/** Stops the task if it has not run yet (or interrupts it when asked to). */
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Returns false when future() was never called or when the FutureTask refuses the cancel.
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	static class Task implements Callable<Object> {
		final SafeAsyncTask parent;
		/**
		 * Created with the main looper, so every posted callback runs on the main thread whichever
		 * thread built the Task.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		Task(SafeAsyncTask parent) {
			this.parent = parent;
		}

		@Override
		public Object call() throws Exception {
			try {
				// An exception raised by the pre-execute stage lands in the catch below, so
				// parent.call() is skipped and the error path runs instead.
				postAndWait(new PreExecuteCallable(this));
				// parent.call() runs here on the worker thread; only the delivery of its result is
				// posted.
				postAndWait(new ResultDeliveryCallable(this, parent.call()));
			} catch (Exception e) {
				try {
					// A failure while delivering the error is swallowed, so the finish stage still
					// runs.
					postAndWait(new ErrorDeliveryCallable(this, e));
				} catch (Exception ignored) {
				}
			} catch (Throwable t) {
				try {
					postAndWait(new ThrowableDeliveryCallable(this, t));
				} catch (Exception ignored) {
				}
			} finally {
				// If the finish stage itself fails, that exception leaves call() and replaces the
				// null return.
				postAndWait(new FinishCallable(this));
			}
			return null;
		}

		/**
		 * Blocks until the posted runnable counts the latch down; an exception it stored in
		 * exceptions[0] is then rethrown on the worker thread.
		 */
		private void postAndWait(Callable<Object> callable) throws Exception {
			CountDownLatch latch = new CountDownLatch(1);
			Exception[] exceptions = new Exception[1];
			handler.post(new LatchedTaskRunnable(this, latch, callable, exceptions));
			latch.await();
			if(exceptions[0] != null) {
				throw exceptions[0];
			}
		}
	}
}
