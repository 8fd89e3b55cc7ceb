/*
 * Keeps a presenter's view and context only through weak references, so the presenter does not
 * stop them from being garbage-collected. attachView stores both. onDetach marks the presenter
 * detached and drops both references, after which getView and getContext return null.
 */
package com.huawei.wallet.cardart.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class TransportBasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    public WeakReference<V> viewRef;

    public WeakReference<Context> contextRef;

    /**
     * Set by onDetach and never cleared here, so a later attachView still leaves isDetached
     * returning true.
     */
    public boolean detached;


    @Override
    public void attachView(V v, Context context) {
        this.viewRef = new WeakReference<>(v);
        this.contextRef = new WeakReference<>(context);
    }

    public void onAttach() {
    }

    public boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    public boolean isDetached() {
        return this.detached;
    }

    @Override
    public void onDetach() {
        this.detached = true;
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
    }

    public Context getContext() {
        if (this.contextRef == null) {
            return null;
        }
        return this.contextRef.get();
    }

    public V getView() {
        if (this.viewRef != null && this.viewRef.get() != null) {
            return this.viewRef.get();
        }
        return null;
    }
}
