/*
 * Base presenter that holds its view and context through weak references so that it does not keep
 * them alive. attach stores both, clears the detached flag and then calls onAttached. onDetach
 * sets the flag and drops both references, after which getView and getContext return null.
 * reportDevOpBi queues a BI report on a thread pool; reportDevOpBiNow sends it straight to
 * DevOpsBiUtil with the sub-type and parameter map packed into BiExtendData.
 */
package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * Presenter的基类
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    public static final String TAG = "BasePresenter";

    // 使用弱引用避免内存泄漏
    public WeakReference<V> viewRef;
    public WeakReference<Context> contextRef;

    /**
     * False after attach and true after onDetach; a later attach resets it to false.
     */
    public boolean detached;

    /**
     * 初始化完成调用
     */
    public abstract void onAttached();

    @Nullable
    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    @Nullable
    public V getView() {
        // Returns null when the presenter was never attached, after onDetach, or once the view has
        // been garbage-collected.
        if (viewRef == null || viewRef.get() == null) {
            return null;
        }
        return viewRef.get();
    }

    public boolean isViewAttached() {
        // Unlike isDetached, this also turns false when the view is collected without onDetach
        // being called.
        return viewRef != null && viewRef.get() != null;
    }

    public boolean isDetached() {
        return detached;
    }

    public void reportDevOpBi(final String func, final String result, final String failReason, final String failReasonDetail,
                                 final String extInfos, final String errorCode, final String subBiType, final LinkedHashMap<String, String> biParamMap) {
        // The call returns at once; the report itself is sent later on a pool thread, using the
        // final copies of the arguments.
        ThreadPoolFactory.executeByType(10020, TAG, "reportDevOpBi", new Runnable() {
            public void run() {
                reportDevOpBiNow(func, result, failReason, failReasonDetail, extInfos, errorCode, subBiType, biParamMap);
            }
        });
    }

    @Override
    public void onDetach() {
        // The flag is set first, so isDetached is already true while the references are being
        // cleared.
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

    @Override
    public void attach(V v, Context context) {
        viewRef = new WeakReference<>(v);
        contextRef = new WeakReference<>(context);
        detached = false;
        // onAttached runs last, so subclasses see both references set and detached already false.
        onAttached();
    }

    public static void reportDevOpBiNow(String func, String result, String failReason, String failReasonDetail,
                                         String extInfos, String errorCode, String subBiType, LinkedHashMap biParamMap) {
        // The sub-type and parameter map travel together as a single BiExtendData; the other
        // arguments go to reportBiAsync unchanged.
        DevOpsBiUtil.reportBiAsync(func, result, failReason, failReasonDetail, extInfos, errorCode, new BiExtendData(subBiType, biParamMap));
    }
}
