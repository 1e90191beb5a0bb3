/*
 * Runs a pluggable commander's work on AsyncTask's shared thread pool and reports to an optional
 * callback on the main thread. Each executeAsync call builds a fresh TaskLoader and stores it in
 * mTask. The loader's main-thread hooks update the running and asyncFinished flags, and those
 * flags decide whether later calls start a new run.
 */
package com.selnenia.presidency.threading;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<T>  {
	private boolean running = false;
	/**
	 * Set only when a run ends with a non-null result, and cleared again at the start of every
	 * run.
	 */
	private boolean asyncFinished = false;
	private AbstractTaskCallback<T> mListener;
	private AbstractTaskCommander<T> mCommander;
	private Context mContext;
	private TaskLoader mTask;
	public BaseTask(Context context,
			AbstractTaskCommander<T> commander) {
		this.mContext = context;
		this.mCommander = commander;
	}
	
	public void setTaskHelperCallback(AbstractTaskCallback<T> listener) {
        this.mListener = listener;
    }

	public void executeAsync(Object... data) {
        executeAsync(false, false, data);
    }

    public void executeAsync(boolean checkFirstTime,
            boolean cancelRunTask, Object... data) {
        // Same as !checkFirstTime || !asyncFinished: with checkFirstTime set, the call is dropped
        // once an earlier run produced a non-null result.
        if ((checkFirstTime && !asyncFinished)
                || !checkFirstTime) {
            // Same as cancelRunTask || !isRunning(): without cancelRunTask, a call made while a
            // run is active is silently ignored and no callback fires.
            if (cancelRunTask
                    || !cancelRunTask && !isRunning()) {

                // If needed cancel the asynchronous function
                if (cancelRunTask) {
                    cancelAsync();
                }
                // A new loader is needed each time because an AsyncTask executes only once;
                // replacing mTask also makes the old run's onCancelled return early.
                mTask = new TaskLoader() {
                    @Override
                    protected T doInBackground(Object... params) {
                        if (mCommander == null) {
                            return null;
                        }
                        return mCommander.executeAsync(
                                mContext, params);
                    }
                };

                // executeOnExecutor runs onPreExecute on the calling thread before returning, so
                // running is already true here; AsyncTask requires this call to come from the main
                // thread.
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            }
        }
    }

    public void cancelAsync() {
        // running is cleared right away rather than in onCancelled, so a following executeAsync is
        // not blocked.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public interface AbstractTaskCommander<T> {
        T executeAsync(Context context, Object... params);
    }

    public static abstract class AbstractTaskCallback<T> {
        public void onPreExecute() {
        }

        public void onTaskCanceled() {
        }

        public abstract void onPostExecute(T response);
    }

    abstract class TaskLoader extends AsyncTask<Object, Void, T> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            asyncFinished = false;

            if (mListener != null) {
                mListener.onPreExecute();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A run already replaced by a newer one reports nothing, so the newer run stays running.
            if (mTask != this) {
                return;
            }
            running = false;
            if (mListener != null) {
                mListener.onTaskCanceled();
            }
        }

        @Override
        protected void onPostExecute(T result) {
            super.onPostExecute(result);
            running = false;
            // A null result, including the one produced when no commander is set, leaves
            // asyncFinished false, so checkFirstTime calls run again.
            if (result != null) {
                asyncFinished = true;
            }

            if (mListener != null) {
                mListener.onPostExecute(result);
            }
        }

    }
}
