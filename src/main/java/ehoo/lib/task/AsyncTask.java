package ehoo.lib.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs Do on a worker thread and hands the result to the post-result listeners on the main
 * thread, unless the task was cancelled first. A task runs once.
 */
public abstract class AsyncTask<Params, Progress, Result> extends Task<Params, Progress, Result> {

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private volatile Status mStatus = Status.PENDING;

	private volatile boolean mCancelled;

	private Future<?> mFuture;

	@Override
	public AsyncTask<Params, Progress, Result> execute(final Params... params) {
		if (mStatus != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: status is " + mStatus);
		}
		mStatus = Status.RUNNING;
		onPreExecute();
		mFuture = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				final Result result = mCancelled ? null : Do(params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
						mStatus = Status.FINISHED;
					}
				});
			}
		});
		return this;
	}

	public Status getStatus() {
		return mStatus;
	}

	@Override
	public void cancel() {
		mCancelled = true;
		if (mFuture != null) {
			mFuture.cancel(true);
		}
	}

	@Override
	public boolean isCancelled() {
		return mCancelled;
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
	}

	@Override
	protected void publishProgress(final Progress... values) {
		if (!mCancelled) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onProgressUpdate(values);
				}
			});
		}
	}
}
