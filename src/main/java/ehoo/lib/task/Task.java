/*
 * Base for tasks with parameters, progress values and a result. Subclasses implement the run
 * steps, and this class keeps a list of result listeners that onPostExecute notifies in order.
 * Adding, removing, clearing and notifying all lock the same list, so these operations do not
 * interleave.
 */
package ehoo.lib.task;

import java.util.ArrayList;
import java.util.List;

public abstract class Task<Params, Progress, Result> {

	public interface onPostResultListener<Result> {
		public void onPostResult(Result result);
	}

	protected List<onPostResultListener<Result>> mPostResultListeners = new ArrayList<onPostResultListener<Result>>();

	public void addOnPostResultListener(onPostResultListener<Result> l) {
		// Null listeners are ignored; a listener added twice is kept twice and called twice per
		// result.
		if (mPostResultListeners != null && l != null) {
			synchronized (mPostResultListeners) {
				mPostResultListeners.add(l);
			}
		}
	}

	public abstract void cancel();

	public void clearOnPostResultListener() {
		if (mPostResultListeners != null) {
			synchronized (mPostResultListeners) {
				mPostResultListeners.clear();
			}
		}
	}

	public abstract Task<Params, Progress, Result> execute(Params... params);

	public abstract boolean isCancelled();

	protected abstract void onCancelled();

	protected void onPostExecute(Result result) {
		if (mPostResultListeners != null) {
			synchronized (mPostResultListeners) {
				// Callbacks run while the lock is held, so another thread changing listeners waits
				// until every callback returns.
				for (onPostResultListener<Result> l : mPostResultListeners) {
					l.onPostResult(result);
				}
			}
		}
	}

	protected abstract void onPreExecute();

	protected abstract void onProgressUpdate(Progress... values);

	protected abstract Result Do(Params... params);

	protected abstract void publishProgress(Progress... values);

	public void removeOnPostResultListener(onPostResultListener<Result> l) {
		if (mPostResultListeners != null) {
			synchronized (mPostResultListeners) {
				mPostResultListeners.remove(l);
			}
		}
	}
}
