/*
 * Keeps a process-wide record of activities in the card-number input flow, so that a given
 * activity class can be finished from elsewhere. The lazily created singleton uses double-checked
 * locking on a volatile field and a private lock object. Activities are held through
 * WeakReference, so the stack does not keep them alive. finishActivity walks the stack, drops
 * cleared references, and removes and finishes each live entry whose class equals the one given.
 */
package com.huawei.nfc.carrera.ui.bindcard.oversea.umps;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public final class InputCardNumActivityManager {
    private static final byte[] lock = new byte[0];
    private static volatile InputCardNumActivityManager manager = null;
    private Stack<WeakReference<Activity>> activityStack;

    private InputCardNumActivityManager() {
    }

    public static InputCardNumActivityManager getAcivityManager() {
        if (manager == null) {
            synchronized (lock) {
                if (manager == null) {
                    manager = new InputCardNumActivityManager();
                }
            }
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        // The stack is created on the first add, so finishActivity called before any add does
        // nothing.
        if (this.activityStack == null) {
            this.activityStack = new Stack();
        }
        this.activityStack.add(new WeakReference(activity));
    }

    public void finishActivity(Class<?> cls) {
        if (this.activityStack != null) {
            Iterator it = this.activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) ((WeakReference) it.next()).get();
                if (activity == null) {
                    it.remove();
                } else if (activity.getClass().equals(cls)) {
                    it.remove();
                    activity.finish();
                }
            }
        }
    }
}
