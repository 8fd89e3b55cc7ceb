package com.huawei.wallet.business.financialcommon.api.base.mvp;

import java.lang.ref.WeakReference;

/**
 * MVP base presenter
 *
 */
public class BasePresenter<V extends IBaseView> {
    /**
     * Weak, so the presenter does not keep a finished view from being collected. It is null after
     * detachView.
     */
    public WeakReference<V> viewRef;

    /**
     * attach base view
     *
     * @param view base view
     */
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * detach view
     */
    public void detachView() {
        viewRef = null;
    }

    /**
     * close view
     *
     */
    public void closeView() {
        // Every view call is guarded, so calls made after the view is gone do nothing.
        if (isViewAttached()) {
            getView().finishActivity();
        }
    }

    /**
     * get attach view
     *
     * @return view ref
     */
    public V getView() {
        // Null both after detachView and after the view has been collected.
        return viewRef != null ? viewRef.get() : null;
    }

    /**
     * check view is attached
     *
     * @return true or false
     */
    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * whether is in multi windows
     *
     * @return true or false
     */
    public boolean isInMultiWindow() {
        if (isViewAttached()) {
            return getView().isInMultiWindowMode();
        }
        return false;
    }

    /**
     * show toast by res id
     *
     * @param resId toast resource id
     * @param type  toast type
     */
    public void showToastResId(int resId, int type) {
        if (isViewAttached()) {
            getView().showToastResId(resId, type);
        }
    }

    /**
     * show toast by text
     *
     * @param textStr toast message
     * @param type    toast type
     */
    public void showToastText(String textStr, int type) {
        if (isViewAttached()) {
            getView().showToastText(textStr, type);
        }
    }
}
