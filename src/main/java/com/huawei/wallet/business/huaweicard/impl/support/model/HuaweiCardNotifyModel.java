/*
 * Singleton that sends an event-notify request without blocking. eventNotify wraps the context,
 * callback and request in an EventNotifyTask and submits it to the thread pool under type 10030,
 * then returns at once, so results arrive only through the ResultCall.
 */
package com.huawei.wallet.business.huaweicard.impl.support.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.impl.support.request.HCardEventNotifyRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardEventNotifyResponse;
import com.huawei.wallet.business.huaweicard.impl.support.task.EventNotifyTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 客户端使用事件通知模型
 */

public class HuaweiCardNotifyModel {
    public static final String TAG = "HuaweiCardNotifyModel";

    public static HuaweiCardNotifyModel getInstance() {
        return HuaweiCardNotifyModel.Singleton.INSTANCE;
    }

    /**
     * 事件通知
     *
     * @param context  上下文
     * @param callback 回调
     * @param request  请求对象
     */
    public void eventNotify(Context context, ResultCall<HCardEventNotifyResponse> callback, HCardEventNotifyRequest request) {
        ThreadPoolFactory.executeByType(10030, TAG, "huaweiCardEventNotify",
                new EventNotifyTask(context, callback, request));
    }

    /**
     * A holder class: INSTANCE is created when Singleton is first loaded, which happens on the
     * first getInstance call.
     */
    public static class Singleton {
        public static final HuaweiCardNotifyModel INSTANCE = new HuaweiCardNotifyModel();
    }
}
