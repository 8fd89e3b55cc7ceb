/*
 * Lazily created singleton that submits a NoticeSettingStatusTask to ThreadPoolFactory to query
 * notice setting status. querySettingStatus returns immediately, and the outcome reaches the
 * caller only through the ResultCall it passed in.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.servicenotice.request.SettingStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.task.NoticeSettingStatusTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 设置状态查询
 *
 */
public class NoticeSettingStatusModel {
    public static final String TAG;

    static {
        TAG = "NoticeSettingStatusModel";
    }

    /**
     * Holder class so INSTANCE is created on first getInstance call, exactly once, under JVM class
     * initialisation rules.
     */
    public static class Singleton {
        public static final NoticeSettingStatusModel INSTANCE = new NoticeSettingStatusModel();
    }

    public static NoticeSettingStatusModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * querySettingStatus
     *
     * @param context context
     * @param callback callback
     * @param request request
     */
    public void querySettingStatus(Context context, ResultCall<SettingStatusQueryResponse> callback,
            SettingStatusQueryRequest request) {
        NoticeSettingStatusTask noticeSettingStatusTask = new NoticeSettingStatusTask(context, callback, request);
        // "queryeSettingStatus" is only the task label passed to the pool. The caller shown, the
        // deprecated NoticeDisplayPresenter.querySettingStatus, handles the result in
        // handleSettingStatusResult.
        ThreadPoolFactory.executeByType(10010, TAG, "queryeSettingStatus", noticeSettingStatusTask);
    }
}
