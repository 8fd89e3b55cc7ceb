/*
 * Keeps one process-wide stack of weak references to activities, so callers can get the newest
 * activity or finish one activity, every instance of a class, or all of them. The manager is
 * created lazily, and the stack only on the first addActivity, so until then every other method
 * returns early or returns null. The weak references let finished activities be collected, and the
 * lookups and removals prune cleared references as they iterate.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.app.Activity;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;

public class PetalPayActivityManager {
    private static final String TAG = "PetalPayActivityManager";
    private static volatile PetalPayActivityManager sManager;
    /**
     * The newest activity is the last element.
     */
    private Stack<WeakReference<Activity>> mActivityStack;

    private PetalPayActivityManager() {
    }

    public static PetalPayActivityManager getManager() {
        if (sManager == null) {
            synchronized (PetalPayActivityManager.class) {
                if (sManager == null) {
                    sManager = new PetalPayActivityManager();
                }
            }
        }
        return sManager;
    }

    /**
     * The activity must be non-null, because getLocalClassName runs before anything is stored.
     * Adding the same activity twice stores two references.
     */
    public void addActivity(Activity activity) {
        if (this.mActivityStack == null) {
            this.mActivityStack = new Stack<>();
        }
        String localClassName = activity.getLocalClassName();
        this.mActivityStack.add(new WeakReference<>(activity));
        LogPetalPay.info(TAG, "current Activity " + localClassName + " is added", false);
    }

    /**
     * Removes every reference to this activity, duplicates included, and prunes cleared references
     * in the same pass; it doesn't finish the activity.
     */
    public void removeActivity(Activity activity) {
        if (activity == null || this.mActivityStack == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
        while (it.hasNext()) {
            Activity stackedActivity = it.next().get();
            if (stackedActivity == null || stackedActivity == activity) {
                it.remove();
            }
        }
        LogPetalPay.info(TAG, "current Activity " + activity.getLocalClassName() + " is removed", false);
    }

    public void releaseNoUseReference() {
        if (this.mActivityStack == null) {
            return;
        }
        Iterator<WeakReference<Activity>> activityRefIterator = this.mActivityStack.iterator();
        while (activityRefIterator.hasNext()) {
            Activity tempActivity = activityRefIterator.next().get();
            if (tempActivity == null) {
                activityRefIterator.remove();
            }
        }
    }

    public Activity currentActivity() {
        // Pruning first makes the last element a live reference where possible, instead of one
        // that was already cleared.
        releaseNoUseReference();
        if (this.mActivityStack == null || this.mActivityStack.isEmpty()) {
            return null;
        }
        return this.mActivityStack.lastElement().get();
    }

    public void finishActivity() {
        Activity currentActivity = currentActivity();
        if (currentActivity != null) {
            finishActivity(currentActivity);
        }
    }

    /**
     * Removes the activity the same way removeActivity does, then calls finish() even if the
     * activity was never on the stack.
     */
    public void finishActivity(Activity activity) {
        if (activity == null || this.mActivityStack == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
        while (it.hasNext()) {
            Activity stackedActivity = it.next().get();
            if (stackedActivity == null || stackedActivity == activity) {
                it.remove();
            }
        }
        LogPetalPay.info(TAG, "current Activity " + activity.getLocalClassName() + " start finish", false);
        activity.finish();
    }

    /**
     * Matching uses exact class equality, so subclass instances are skipped and every instance of
     * cls is finished.
     */
    public void finishActivity(Class<?> cls) {
        if (cls == null || this.mActivityStack == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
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

    /**
     * Reversing first finishes the newest activity first; the stack is emptied afterwards, so the
     * reversed order doesn't persist.
     */
    public void finishAllActivity() {
        if (this.mActivityStack != null) {
            try {
                Collections.reverse(this.mActivityStack);
            } catch (UnsupportedOperationException e) {
                LogPetalPay.info(TAG, "reverse error : " + this.mActivityStack.size(), false);
            }
            LogPetalPay.info(TAG, "current ActivityStack count : " + this.mActivityStack.size(), false);
            Iterator<WeakReference<Activity>> it = this.mActivityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next().get();
                it.remove();
                if (activity != null) {
                    activity.finish();
                }
            }
            LogPetalPay.info(TAG, "all Activity is finished", false);
            this.mActivityStack.clear();
        }
    }
}
