/*
 * Base presenter that holds its view and context only through weak references, so a presenter that
 * outlives its screen does not keep the screen alive. attach stores both references and the
 * application context, then calls the subclass hook onViewAttached. onDetach marks the presenter
 * detached and drops both references. After that, getView and getContext return null, while
 * appContext stays set.
 */
package com.huawei.wallet.business.fund.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    public Context appContext;

    public WeakReference<V> viewRef;

    public WeakReference<Context> contextRef;

    public boolean detached;

    @Override
    public void attach(V view, Context context) {
        appContext = context.getApplicationContext();
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        onViewAttached();
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public V getView() {
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    public abstract void onViewAttached();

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
