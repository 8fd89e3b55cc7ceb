/*
 * Queues an eid upload as a HcardLiteUploadEidTask on the thread pool and returns immediately. The
 * result reaches the caller only through the callback handed to that task. The shared instance
 * comes from the nested holder.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.task.HcardLiteUploadEidTask;
import com.huawei.wallet.business.huaweicard.function.opencard.request.UploadEidRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.UploadEidResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * <p>
 * Lite card eid upload model class.
 * </p>
 *
 */
public class HcardLiteEidUploadModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardLiteEidUploadModel";

    public static HcardLiteEidUploadModel getInstance() {
        return HcardLiteEidUploadModel.Singleton.getInstance();
    }

    /** Upload eid.
     * @param context : Context
     * @param uploadEidRequest : UploadEidRequest
     * @param resultCall : ResultCall<UploadEidResponse>
     */
    public void uploadEid(Context context,
            UploadEidRequest uploadEidRequest,
            ResultCall<UploadEidResponse> resultCall) {
        // The variable holds the eid upload task; the request, context and callback are passed to
        // it without null checks.
        HcardLiteUploadEidTask hcardAccountCreateTask = new HcardLiteUploadEidTask(context,
                uploadEidRequest, resultCall);

        // Runs on the same pool type as the other lite-card model tasks, with its own label.
        ThreadPoolFactory.executeByType(10010, TAG, "lite card eid upload",
                hcardAccountCreateTask);
    }

    /**
     * Holder initialised on first use; both getInstance methods return this one object.
     */
    public static class Singleton {
        public static final HcardLiteEidUploadModel INSTANCE = new HcardLiteEidUploadModel();

        public static HcardLiteEidUploadModel getInstance() {
            return INSTANCE;
        }
    }
}
