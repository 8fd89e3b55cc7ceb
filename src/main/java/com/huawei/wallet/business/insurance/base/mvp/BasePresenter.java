/*
 * Base presenter that holds its view and context through weak references and the application
 * context strongly. attach stores them, then calls the subclass's onAttach. onDetach marks the
 * presenter detached and clears the weak references. getView and getContext return null after
 * detaching or once the referents are collected, so callers must check.
 */
package com.huawei.wallet.business.insurance.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Presenter基类，弱引用持有View和上下文
 *
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    /**
     * Application context taken in attach. onDetach leaves it set, unlike the weak references.
     */
    public Context appContext;

    public WeakReference<V> viewRef;

    public WeakReference<Context> contextRef;

    public boolean detached;

    @Override
    public void attach(V view, Context context) {
        this.appContext = context.getApplicationContext();
        this.viewRef = new WeakReference<>(view);
        this.contextRef = new WeakReference<>(context);
        onAttach();
    }

    /**
     * 获取关联的上下文
     *
     * @return 当前Presenter关联的上下文
     */
    public Context getContext() {
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }
        return context;
    }

    /**
     * 返回view
     *
     * @return view
     */
    public V getView() {
        if (viewRef != null && viewRef.get() != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    /**
     * activity绑定presenter
     */
    public abstract void onAttach();

    /**
     * activity是否已绑定presenter
     *
     * @return true or false
     */
    public boolean isViewAttached() {
        boolean result = false;
        if (viewRef != null && viewRef.get() != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Presenter的实现是否已经与Activity分离
     *
     * @return 如果返回true，说明V层已经被销毁
     */
    public boolean isDetached() {
        return detached;
    }

    @Override
    public void onDetach() {
        // After this, isDetached returns true, isViewAttached returns false, and getView and
        // getContext return null.
        this.detached = true;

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
