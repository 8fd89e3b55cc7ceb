/*
 * Lazily created singleton that runs a notice details query off the caller's thread. queryNotice
 * wraps the context, callback and request in a NoticeDisplayQueryTask and submits it to
 * ThreadPoolFactory, so the caller gets results only through the ResultCall.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.servicenotice.request.NotificationDetailsRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.NotificationDetailsResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.task.NoticeDisplayQueryTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * NoticeDisplayModel
 */
public class NoticeDisplayModel {
    public static final String TAG;

    static {
        TAG = "NoticeDisplayModel";
    }

    /**
     * INSTANCE is built the first time getInstance touches this holder class, and JVM class
     * initialisation makes that happen once even with concurrent callers.
     */
    public static class Singleton {
        public static final NoticeDisplayModel INSTANCE = new NoticeDisplayModel();
    }

    public static NoticeDisplayModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * queryNotice
     *
     * @param context context
     * @param callback callback
     * @param request request
     */
    public void queryNotice(Context context, ResultCall<NotificationDetailsResponse> callback,
            NotificationDetailsRequest request) {
        NoticeDisplayQueryTask noticeDisplayQueryTask = new NoticeDisplayQueryTask(context, callback, request);
        // Returns at once after submitting; NoticeDisplayPresenter's lambda later forwards the
        // response to handleNoticeQueryResult.
        ThreadPoolFactory.executeByType(10010, TAG, "queryNotice", noticeDisplayQueryTask);
    }
}
