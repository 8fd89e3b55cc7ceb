/*
 * Runs three card-opening server calls off the calling thread: apply to open a card, query the
 * cloud license, and update the cloud license. Each public method wraps its context, callback and
 * request in a dedicated task object. It then submits the task to ThreadPoolFactory.executeByType
 * with the same type code 10010, the class tag and an operation label. The method returns at once,
 * and the result reaches the caller only through the ResultCall passed in.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.task.LicenseCloudQueryTask;
import com.huawei.wallet.business.huaweicard.function.opencard.task.LicenseCloudUpdateTask;
import com.huawei.wallet.business.huaweicard.function.opencard.task.OpenCardTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * 开卡接口类
 */
public class OpenCardServiceModel {
    public static final String TAG = "OpenCardServiceModel";

    /**
     * Delegates to the nested holder, so the shared instance is built when the holder class is
     * first initialised.
     */
    public static OpenCardServiceModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Fire-and-forget: nothing is returned, and the callback is the only way the outcome comes
     * back.
     */
    public void applyOpenCard(Context context,
            ResultCall<OpenCardApplyResponse> callback, OpenCardApplyRequest request) {
        OpenCardTask task = new OpenCardTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "openCardApply",
            task);
    }

    /**
     * Same submission path as applyOpenCard, with a license query task and its own operation
     * label.
     */
    public void queryCloudLicense(Context context,
            ResultCall<LicenseQueryResponse> callback,
            LicenseQueryRequest request) {
        LicenseCloudQueryTask task = new LicenseCloudQueryTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "queryCloudLicense",
            task);
    }

    /**
     * Same submission path, with a license update task whose callback receives an agreement info
     * response.
     */
    public void updateCloudLicense(Context context,
            ResultCall<AgreementInfoResponse> callback,
            AgreementInfoRequest request) {
        LicenseCloudUpdateTask task = new LicenseCloudUpdateTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "updateCloudLicense",
            task);
    }

    /**
     * Holder class: the JVM creates INSTANCE once, when this class is initialised, which happens
     * on its first use.
     */
    public static class Singleton {
        public static final OpenCardServiceModel INSTANCE = new OpenCardServiceModel();

        public static OpenCardServiceModel getInstance() {
            return Singleton.INSTANCE;
        }
    }

}
