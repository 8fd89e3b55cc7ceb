/*
 * Queries a reward's annual fee detail through the HwRewardAnnualFeeDetailModel singleton, shows
 * the result on the view and then files a BI report about the call. The request is stored on the
 * model before the query starts, and is also captured by the callback lambda so the report can
 * carry its bank id.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.equity.model.HwRewardAnnualFeeDetailModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.RewardAnnualFeeDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardAnnualFeeDetailResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardAnnualFeeDetailView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class RewardAnnualFeeDetailPresenter extends BasePresenter<RewardAnnualFeeDetailView> {
    public static final String TAG = "RewardAnnualFeeDetailPresenter";

    @Override
    public void onAttached() {
        // No need to do sth
    }

    public final void onAnnualFeeDetailResponse(RewardAnnualFeeDetailRequest request,
                                                RewardAnnualFeeDetailResponse response) {
        if (isDetached()) {
            return;
        }

        if (response.getReturnCode() == 0) {
            getView().onAnnualFeeDetailLoaded(response);
        } else {
            getView().onAnnualFeeDetailFailed(response.getErrorCode(), response.getErrorCodeMsg(""));
        }

        // The report status is "0" for return code 0 and "2" otherwise; the report is sent for
        // both outcomes, after the view has been told.
        String reportStatus = "0";
        if (response.getReturnCode() != 0) {
            reportStatus = "2";
        }

        // The return code is turned into a string by concatenation, so 0 becomes "0", and the same
        // error text given to the view is reported.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_028",
                "HuaweiCard_028008",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                reportStatus,
                new BiExtendData(request.getBankId(), null));
    }

    /**
     * query reward annual fee detail.
     *
     * @param request request
     */
    public void queryAnnualFeeDetail(RewardAnnualFeeDetailRequest request) {
        HwRewardAnnualFeeDetailModel.getInstance().setRequest(request);
        HwRewardAnnualFeeDetailModel.getInstance()
                .queryAnnualFeeDetail(getContext(), response -> onAnnualFeeDetailResponse(request, response));
    }
}
