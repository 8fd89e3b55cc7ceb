/*
 * Cancels the second application step for silent customers by sending a base request through
 * OpenCardServiceImpl on a ThreadPoolFactory worker. The context and view are given to the
 * constructor and held in public fields. The view receives onCancelSuccess for return code 0 and
 * onCancelFailed for anything else.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.SilentCustomer;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ApplyStep2CancelPresenter {
    public static final String TAG = "ApplyStep2CancelPresenter";
    public Context context;
    public SilentCustomer.ApplyStep2Cancel view;

    public ApplyStep2CancelPresenter(Context context, SilentCustomer.ApplyStep2Cancel view) {
        this.context = context;
        this.view = view;
    }

    public void cancelStep2(HuaweiCardBaseRequest huaweiCardBaseRequest) {
        // Returns at once; the network call and both view callbacks happen later inside the pooled
        // task.
        ThreadPoolFactory.executeByType(10010, TAG, "applyStep2Cancel", () -> doCancelStep2(huaweiCardBaseRequest));
    }

    /**
     * Runs on whatever thread the pool uses, and the view is called directly from it, so any UI
     * work in onCancelSuccess or onCancelFailed must switch threads itself.
     */
    public final void doCancelStep2(HuaweiCardBaseRequest huaweiCardBaseRequest) {
        HuaweiCardBaseResponse response = new OpenCardServiceImpl(this.context).sendBaseRequest(huaweiCardBaseRequest);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "applyStep2Cancel success", false);
            this.view.onCancelSuccess(response);
            return;
        }
        LogHuaweiCard.info(TAG, "applyStep2Cancel fail", false);
        this.view.onCancelFailed(response);
    }
}
