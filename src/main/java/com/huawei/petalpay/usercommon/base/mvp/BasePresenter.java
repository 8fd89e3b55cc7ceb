/*
 * Base presenter that holds its view and that view's context through weak references, so it never
 * keeps them alive, plus the application context. onAttach stores them and calls init, and
 * onDetach clears them and sets the detached flag. getView and getContext read through the weak
 * references. setBusinessTransactionId copies the view's transaction id into a request.
 */
package com.huawei.petalpay.usercommon.base.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bi.annotation.ReportContext;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;

import java.lang.ref.WeakReference;

/**
 * Base presenter of MVP
 *
 * @param <V> view
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    /**
     * Set by onDetach and never reset, even if onAttach runs again; isAttach reflects the current
     * view reference instead.
     */
    private boolean detached;

    /**
     * application context
     */
    protected Context mContext;

    /**
     * V mViewRef
     */
    private WeakReference<V> mViewRef;

    private WeakReference<Context> mContextRef;

    /**
     * init View
     */
    public abstract void init();

    @ReportContext
    public Context getContext() {
        // Before onAttach or after onDetach this returns the application context. If the reference
        // exists but its target was collected, it returns null.
        if (mContextRef == null) {
            return AppContextWrapper.getApplicationContext();
        } else {
            return mContextRef.get();
        }
    }

    /**
     * getView
     *
     * @return V View
     */
    public V getView() {
        if (mViewRef == null || mViewRef.get() == null) {
            return null;
        }
        return mViewRef.get();
    }

    /**
     * isAttach
     *
     * @return boolean true:isAttach, false:no
     */
    public boolean isAttach() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * isDetached
     *
     * @return boolean true:isDetach, false:no
     */
    public boolean isDetached() {
        return detached;
    }

    @Override
    public void onAttach(V view, Context context) {
        // context must be non-null. The application context is kept strongly because it lives as
        // long as the process.
        mContext = context.getApplicationContext();
        mViewRef = new WeakReference<>(view);
        mContextRef = new WeakReference<>(context);
        // init runs after the references are set, so it can call getView and getContext.
        init();
    }

    @Override
    public void onDetach() {
        detached = true;
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        if (mContextRef != null) {
            mContextRef.clear();
            mContextRef = null;
        }
    }

    /**
     * setBusinessTransactionId
     *
     * @param request request
     */
    public void setBusinessTransactionId(BaseRequest request) {
        V view = getView();
        String result = "";
        // A detached presenter or a collected view leaves result empty.
        if (view != null) {
            result = view.getBusinessTransactionId();
        }

        // The request keeps its own id unless the view gives a non-empty one; the default
        // IBaseView gives "".
        if (!TextUtils.isEmpty(result)) {
            request.setTransactionId(result);
        }
    }
}
