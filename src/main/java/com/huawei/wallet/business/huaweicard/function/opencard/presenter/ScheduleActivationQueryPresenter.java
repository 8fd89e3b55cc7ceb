/*
 * Queries the schedule-activation status for a serial number on a thread-pool task. The result
 * goes to the attached view: the full response on success, or a failure call with no detail.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.ScheduleActivationModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.ScheduleActivationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.ScheduleActivationQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ScheduleActivationQueryView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 一卡通-静默开卡-预约查询Presenter
 *
 */
public class ScheduleActivationQueryPresenter extends BasePresenter<ScheduleActivationQueryView> {
    public static final String TAG = "ScheduleActivationQueryPresenter";

    public void queryScheduleActivationAsync(final String serialNo, final String tag) {
        // doQuery runs inside the pool task, so the blocking model call and the view callbacks run
        // on that thread.
        ThreadPoolFactory.executeByType(
                10010, TAG, "scheduleActivationQuery", (WalletRunnable) () -> doQuery(serialNo, tag));
    }

    @Override
    public void onAttached() {

    }

    public final void doQuery(final String serialNo, final String tag) {
        ScheduleActivationQueryView view = getView();
        // Attachment is checked once, before the blocking query. The view reference taken here is
        // still used afterwards, even if the presenter detaches during the call.
        if (this.isDetached() || null == view) {
            LogHuaweiCard.error(TAG, "presenter is detached...", false);
            return;
        }

        ScheduleActivationQueryRequest request = new ScheduleActivationQueryRequest(serialNo);
        // The area code is set only for a non-empty tag; otherwise the request keeps whatever the
        // serial-number constructor sets.
        if (!TextUtils.isEmpty(tag)) {
            request.setAreaCode(tag);
        }
        ScheduleActivationQueryResponse result =
                ScheduleActivationModel.getInstance().queryScheduleActivation(request);
        // Only return code 0 counts as success; on failure the view gets no error text.
        if (result.getReturnCode() == 0) {
            LogHuaweiCard.debug(TAG, "scheduleActivationQuery success", false);
            view.onScheduleQuerySuccess(result);
        } else {
            LogHuaweiCard.debug(TAG, "scheduleActivationQuery failed", false);
            view.onScheduleQueryFail();
        }
    }
}
