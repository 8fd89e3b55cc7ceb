/*
 * Drives a ride-code repayment and reports its result. startRepay stores the order number and card
 * id in fields and then asks RideCodeRepayModel to repay. The inner callback later reads those
 * fields to build an event report and calls either the success or the failure view method.
 * queryRideCodeInfo is a separate synchronous lookup by card id.
 */
package com.huawei.wallet.transportationridecode.presenter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeRepayModel;
import com.huawei.wallet.transportationridecode.view.RideCodeRePayResultActivity;

public class RideCodeRepayPresenter extends TransportBasePresenter<RideCodeRePayResultActivity> implements RideCodeRepayContract.RepayPresenter {
    public static final String TAG = "RideCodeRepayPresenter";
    /**
     * startRepay writes these fields and the callback reads them, so a callback reports the values
     * from the most recent startRepay call, not necessarily the call that started its request.
     */
    public String orderNo;
    public String cardId;

    public static String getOrderNo(RideCodeRepayPresenter rideCodeRepayPresenter) {
        return rideCodeRepayPresenter.orderNo;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getCardId(RideCodeRepayPresenter rideCodeRepayPresenter) {
        return rideCodeRepayPresenter.cardId;
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract.RepayPresenter
    public RideCodeInfoItem queryRideCodeInfo(String cardId) {
        // A new RideCodeDataOperator is built on each call, and its result is returned directly on
        // the calling thread.
        return new RideCodeDataOperator(getContext()).queryRideCodeByCardId(cardId);
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract.RepayPresenter
    public void startRepay(String orderNo, String cardId) {
        // Both fields are set before the model call because the callback reads them when the
        // result arrives.
        this.orderNo = orderNo;
        this.cardId = cardId;
        RideCodeRepayModel.getInstance().repayRideCode(getContext(), orderNo, new RideCodeRepayCallbackImpl());
    }

    public class RideCodeRepayCallbackImpl implements RideCodeRepayCallback {
        @Override // com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback
        public void onRepayResult(int returnCode, String resultInfo, String errorCode, String errorDesc) {
            LogC.info(RideCodeRepayPresenter.getTag(), "rideCodeRepayCallback, returnCode is " + returnCode);
            // When detached, nothing happens at all, not even the event report.
            if (!RideCodeRepayPresenter.this.isDetached()) {
                RideCodeRepayPresenter.this.getView().dismissProgress();
                // The report is sent after the progress is dismissed and before the outcome is
                // shown. Its last argument is "0" only for returnCode 0 and "-1" otherwise; for
                // example, returnCode 3 gives "3" as the code text and "-1" as the result.
                RideCommonUtil.reportEventResult("RideCode_002", "RideCode_006001", RideCodeRepayPresenter.getCardId(RideCodeRepayPresenter.this), returnCode + "", RideCodeRepayPresenter.getTag() + " retry repay result: " + returnCode + ", orderId: " + RideCodeRepayPresenter.getOrderNo(RideCodeRepayPresenter.this), returnCode == 0 ? "0" : "-1");
                if (returnCode == 0) {
                    RideCodeRepayPresenter.this.getView().showRepaySuccess(resultInfo);
                } else {
                    RideCodeRepayPresenter.this.getView().showRepayFailure(returnCode, resultInfo, errorCode, errorDesc);
                }
            }
        }
    }
}
