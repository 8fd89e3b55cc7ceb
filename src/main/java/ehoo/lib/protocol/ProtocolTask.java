/*
 * A task whose work step just returns the protocol's provide result, so setProtocol must be called
 * before execute.
 */
package ehoo.lib.protocol;

import ehoo.lib.task.AsyncTask;

public class ProtocolTask<T> extends AsyncTask<Void, Void, T> {

	protected Protocol<T> mProtocol = null;

	@Override
	protected T Do(Void... params) {
		return mProtocol.provide();
	}

	public void setProtocol(Protocol<T> protocol) {
		this.mProtocol = protocol;
	}
}
