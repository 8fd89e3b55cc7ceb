/*
 * Queries the instalment repayment options for a "LITE" account through the shared model and
 * passes the result to the view. requestInstalments builds the request, and the model calls back
 * handleInstalmentResponse. That method drops replies that arrive when the presenter is detached,
 * when the response is null, when the call failed, or when the period list is empty. Otherwise it
 * sorts the periods with InstallmentUtils and shows them.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardLiteInstalmentRepaymentModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardRepayInstalmentQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardRepayInstalmentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteInstalmentRepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstallmentUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.List;

public class HcardLiteInstalmentRepaymentPresenter extends BasePresenter<HcardLiteInstalmentRepaymentView> {
    public static final String TAG = "HcardLiteInstalmentRepaymentPresenter";

    public HcardLiteInstalmentRepaymentPresenter() {
    }

    @Override
    public void onAttached() {

    }

    /**
     * 分期还款
     */
    public void requestInstalments() {
        HcardRepayInstalmentQueryRequest request = new HcardRepayInstalmentQueryRequest("LITE");
        HcardLiteInstalmentRepaymentModel.getInstance().repayInstalment(getContext(), request, (response) -> handleInstalmentResponse(response));
    }

    public final void handleInstalmentResponse(HcardRepayInstalmentQueryResponse response) {
        // A reply for a detached presenter or a missing view is logged as a warning and dropped.
        if (isDetached() || getView() == null) {
            LogHuaweiCard.warn(TAG, "getView is null", false);
            return;
        }
        if (response == null) {
            LogHuaweiCard.warn(TAG, " response is null", false);
            return;
        }
        // A non-zero return code passes the whole response plus its error code and message to the
        // view; the period list is not inspected.
        if (response.getReturnCode() != 0) {
            getView().showRepayInstalmentInfo(response, response.getErrorCode(), response.getErrorCodeMsg(""));
            return;
        }
        List<RepayInstalmentInfo> periodInfos = response.getPeriodInfo();
        // A successful reply with a null or empty period list shows nothing on the view; only a
        // warning is logged.
        if (periodInfos == null || periodInfos.isEmpty()) {
            LogHuaweiCard.warn(TAG, "The installment number list is empty.", false);
            return;
        }
        // The sorted list is passed to the view together with the original response.
        List<RepayInstalmentInfo> instalmentList = InstallmentUtils.sortInstallments(periodInfos);
        getView().showRepayInstalmentList(response, instalmentList);
    }
}
