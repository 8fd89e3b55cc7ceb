/*
 * Wraps a protocol in a new ProtocolTask, registers the listener for its result, and starts it
 * with no parameters.
 */
package ehoo.lib.protocol;

import ehoo.lib.task.Task.onPostResultListener;

public class ProtocolExcutor {
	public static <T> void excute(Protocol<T> protocol,
			onPostResultListener<T> listener) {
		ProtocolTask<T> task = new ProtocolTask<T>();
		task.setProtocol(protocol);
		task.addOnPostResultListener(listener);
		task.execute();
	}
}
