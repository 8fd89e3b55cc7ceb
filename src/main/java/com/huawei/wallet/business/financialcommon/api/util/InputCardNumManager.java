/*
 * Keeps weak references to activities in a lazily created singleton so that all open activities of
 * one class can be closed together. addActivity pushes each activity, and finishActivity walks the
 * stack, dropping cleared references and finishing every live activity whose class equals the
 * argument.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public final class InputCardNumManager {
    public static final byte[] LOCK = new byte[0];
    public static volatile InputCardNumManager instance = null;
    public Stack<WeakReference<Activity>> activityStack;

    public static InputCardNumManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new InputCardNumManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (this.activityStack == null) {
            this.activityStack = new Stack();
        }
        this.activityStack.add(new WeakReference(activity));
    }

    public void finishActivity(Class<?> cls) {
        WeakReference weakReference;
        if (this.activityStack != null) {
            Activity activity;
            Iterator it = this.activityStack.iterator();
            while (it.hasNext()) {
                weakReference = (WeakReference) it.next();
                activity = (Activity) weakReference.get();
                // Class matching is exact, so subclasses of cls stay open; before the first
                // addActivity the stack is null and nothing happens.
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
