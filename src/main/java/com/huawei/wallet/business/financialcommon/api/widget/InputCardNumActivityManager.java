/*
 * Keeps a process-wide stack of weakly held activities so a flow can later finish every open
 * screen of a given class. Callers push each activity, then call finishActivitiesOf with the class
 * to close. The references do not keep activities alive.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public final class InputCardNumActivityManager {
    public static final byte[] LOCK = new byte[0];
    public static volatile InputCardNumActivityManager instance;
    public Stack<WeakReference<Activity>> activityStack;

    /**
     * Double-checked locking on LOCK, with the volatile field, creates one instance even when
     * several threads call this first.
     */
    public static InputCardNumActivityManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InputCardNumActivityManager();
                }
            }
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (this.activityStack == null) {
            this.activityStack = new Stack<>();
        }
        Stack<WeakReference<Activity>> stack = this.activityStack;
        stack.add(new WeakReference<>(activity));
    }

    /**
     * Matches the exact runtime class, not subclasses, and removes and finishes those entries.
     * Entries whose activity has been collected are dropped on the same pass.
     */
    public void finishActivitiesOf(Class<?> cls) {
        Stack<WeakReference<Activity>> stack = this.activityStack;
        if (stack == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }
}
