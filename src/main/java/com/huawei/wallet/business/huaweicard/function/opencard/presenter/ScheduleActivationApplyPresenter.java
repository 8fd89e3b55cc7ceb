/*
 * Sends a schedule-activation apply request on a thread-pool task and reports the outcome to the
 * view passed into the constructor. The task makes one blocking model call.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.ScheduleApplyModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardScheduleActivationApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ScheduleActivationView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 一卡通-静默开卡-预约开卡presenter
 *
 */
public class ScheduleActivationApplyPresenter
        extends BasePresenter<ScheduleActivationView.ApplyScheduleActivation> {
    public static final String TAG = "ScheduleActivationApplyPresenter";

    /**
     * This view comes from the constructor and is used by doApply instead of the attached view. No
     * detach check is made, so results reach it whether or not the presenter is attached.
     */
    public ScheduleActivationView.ApplyScheduleActivation view;

    public ScheduleActivationApplyPresenter(ScheduleActivationView.ApplyScheduleActivation view) {
        this.view = view;
    }

    public void applyScheduleActivation(HCardScheduleActivationApplyRequest request) {
        // doApply runs inside the pool task, so the blocking model call and both view callbacks
        // happen on that pool thread.
        ThreadPoolFactory.executeByType(10030, TAG, "applyScheduleActivationReq",
                (WalletRunnable) () -> doApply(request));
    }

    @Override
    public void onAttached() {

    }

    public final void doApply(HCardScheduleActivationApplyRequest requst) {
        HuaweiCardBaseResponse responseBean = ScheduleApplyModel.getInstance().applySchedule(requst);
        // Only return code 0 counts as success. Any other code passes the response's error message
        // to onApplyFailed, with "" as the argument.
        if (responseBean.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "applyScheduleActivationReq success", false);
            view.onApplySuccess(responseBean);
        } else {
            LogHuaweiCard.info(TAG, "applyScheduleActivationReq fail", false);
            view.onApplyFailed(responseBean.getErrorCodeMsg(""));
        }
    }
}
