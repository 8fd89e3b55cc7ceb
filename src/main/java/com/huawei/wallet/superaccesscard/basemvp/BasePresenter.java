/*
 * Holds the view and context through weak references, so the presenter does not keep the activity
 * reachable, and getView and getContext return null once they are cleared or collected. onDetach
 * sets the detached flag and drops both references; attach does not reset that flag.
 */
package com.huawei.wallet.superaccesscard.basemvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * MVP基类presenter
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    public WeakReference<V> viewRef;

    public WeakReference<Context> contextRef;

    public boolean detached;


    @Override
    public void attach(V view, Context context) {
        this.viewRef = new WeakReference<>(view);
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public V getView() {
        return (viewRef != null && viewRef.get() != null) ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public boolean isDetached() {
        return detached;
    }

    @Override
    public void onDetach() {
        detached = true;
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }
}
