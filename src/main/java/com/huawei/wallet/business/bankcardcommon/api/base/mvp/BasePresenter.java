/*
 * Base presenter that keeps its view behind a WeakReference, so holding a presenter does not keep
 * the view alive. Each forwarding method first checks isViewAttached, which is false before
 * attachView, after detachView, or once the view has been garbage-collected. In those cases the
 * toast and close calls do nothing and isInMultiWindow returns false.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.mvp;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends IBaseView> {
    /**
     * Null before attachView and after detachView; getView treats that the same as a cleared
     * reference.
     */
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        this.viewRef = new WeakReference(view);
    }

    public void detachView() {
        this.viewRef = null;
    }

    public V getView() {
        if (this.viewRef != null) {
            return this.viewRef.get();
        }
        return null;
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public void showToast(String msg, int type) {
        if (isViewAttached()) {
            getView().showToast(msg, type);
        }
    }

    public void showToastRes(int pTextId, int pDuration) {
        if (isViewAttached()) {
            getView().showToastRes(pTextId, pDuration);
        }
    }

    public void closeView() {
        if (isViewAttached()) {
            getView().closeView();
        }
    }

    public boolean isInMultiWindow() {
        if (isViewAttached()) {
            return getView().isInMultiWindowMode();
        }
        return false;
    }
}
