/*
 * Subclasses put their message logic in onMessage. handleMessage fetches the target from the weak
 * reference for every message and skips the call once the reference has been cleared.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 对目标对象只持有弱引用，目标被回收后不再处理消息，避免 Activity 泄露。
 */
public abstract class WeakHandler2<T> extends Handler {
	public WeakReference<T> reference;

	public WeakHandler2(Looper looper, T object) {
		super(looper);
		reference = new WeakReference<T>(object);
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		T object = reference.get();
		if (null == object) {
			return;
		}
		onMessage(object, msg);
	}

	public abstract void onMessage(T object, Message msg);
}
