/*
 * Base presenter that holds its view and context only through weak references. attach stores both
 * references and then calls the onViewAttached hook. onDetach sets the detached flag and drops
 * both references, after which getView and getContext return null.
 */
package com.huawei.wallet.transportationcard.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class TransportBasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    public WeakReference<V> viewRef;

    public WeakReference<Context> contextRef;

    /**
     * Once set, this stays true, because attach does not reset it.
     */
    public boolean detached;

    @Override
    public void attach(V view, Context context) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        onViewAttached();
    }

    @Override
    public void onDetach() {
        detached = true;
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
        if (null != contextRef) {
            contextRef.clear();
            contextRef = null;
        }
    }

    public Context getContext() {
        return null == contextRef ? null : contextRef.get();
    }

    public void onViewAttached() {
    }

    public V getView() {
        return null != viewRef && null != viewRef.get() ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return null != viewRef && null != viewRef.get();
    }

    public boolean isDetached() {
        return detached;
    }
}
