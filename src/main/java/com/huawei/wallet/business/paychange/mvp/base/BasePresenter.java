package com.huawei.wallet.business.paychange.mvp.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the view and context weakly; both read null before attach and after onDetach.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    private WeakReference<V> viewRef;
    private WeakReference<Context> contextRef;
    private boolean detached;

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public boolean isDetached() {
        return detached;
    }

    @Override
    public void attach(V view, Context context) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        detached = false;
    }

    @Override
    public void onDetach() {
        detached = true;
        viewRef = null;
        contextRef = null;
    }
}
