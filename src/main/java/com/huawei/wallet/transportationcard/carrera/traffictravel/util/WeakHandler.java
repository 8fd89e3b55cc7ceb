/*
 * A Handler that holds its target only weakly and hands each message to the subclass's onMessage,
 * but only while that target is still usable. When the target has been collected, or the Activity
 * behind it is finishing, messages are logged and dropped. Targets that are Fragments, Activities
 * or Views are checked through their context; any other type only needs to be non-null.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    public static final String TAG = "WeakHandler";

    public WeakReference<T> weakReference;

    public WeakHandler(T t) {
        super();
        setWeakReference(t);
    }

    public WeakHandler(T t, Callback callback) {
        super(callback);
        setWeakReference(t);

    }

    public WeakHandler(T t, Looper looper) {
        super(looper);
        setWeakReference(t);

    }

    public WeakHandler(T t, Looper looper, Callback callback) {
        super(looper, callback);
        setWeakReference(t);

    }

    /**
     * Returns null once the target has been collected.
     */
    public T getReferencedObject() {
        return weakReference.get();
    }

    public final void setWeakReference(T t) {
        weakReference = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // The target is fetched before the check; a target that is still present but whose
        // activity is finishing is dropped too.
        T target = weakReference == null ? null : weakReference.get();
        if (isWeakReferenceInvalid()) {
            LogC.e(TAG, "checkWeakReference error");
            return;
        }
        onMessage(target, msg);
    }

    /**
     * A null context, or an Activity that is finishing, counts as invalid; a non-null context that
     * is not an Activity always passes.
     */
    public final boolean isContextInvalid(Context context) {
        if (context == null) {
            LogC.e(TAG, "context is null");
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                LogC.e(TAG, "activity is finishing");
                return true;
            }
        }
        return false;
    }

    public boolean isWeakReferenceInvalid() {
        if (weakReference == null) {
            LogC.e(TAG, "weakReference is null");
            return true;
        }
        Object clz = weakReference.get();
        if (clz == null) {
            LogC.e(TAG, "clz is null");
            return true;
        }

        // A Fragment is judged by getActivity(), which makes a detached fragment (null activity)
        // invalid; a View is judged by its context.
        if (clz instanceof Fragment) {
            return isContextInvalid(((Fragment) clz).getActivity());
        } else if (clz instanceof Activity) {
            return isContextInvalid((Activity) clz);
        } else if (clz instanceof View) {
            return isContextInvalid(((View) clz).getContext());
        }
        return false;
    }

    /**
     * Receives the live target, so implementations do not need to re-check the weak reference.
     */
    public abstract void onMessage(T messageTarget, @NonNull Message msg);
}
