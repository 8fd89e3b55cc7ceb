package com.huawei.wallet.ui.balance;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.logic.request.callback.IPayCallBack;
import com.huawei.pay.logic.request.callback.ResponseHandler;
import com.huawei.pay.ui.pay.PayStarter;

/**
 * The balance recharge/deposit pay of the recharge page: it puts the entered amount and the chosen
 * card on the order, and clears the started flag when the pay or its query fails, so the button
 * works again. A raw reply that reads as success is confirmed by the recharge result query.
 */
public class RechargeStartCallback implements PayStarter.Callback, IPayCallBack, ResponseHandler {
    private final RechargeActivity activity;

    public RechargeStartCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare(InitParams initParams) {
        initParams.amount = activity.getFormattedAmount();
        initParams.amountText = initParams.amount;
        if (activity.selectedCard != null) {
            initParams.bankCard = activity.selectedCard;
        }
    }

    @Override
    public boolean handlePayError(String returnCode) {
        return RechargeActivity.resetRechargeStarted(activity);
    }

    @Override
    public void onPayError(String returnCode) {
        activity.cancelProgress();
        RechargeActivity.resetRechargeStarted(activity);
    }

    @Override
    public boolean handleQueryError(String errorCode) {
        return RechargeActivity.resetRechargeStarted(activity);
    }

    @Override
    public void onQueryFailed() {
        RechargeActivity.resetRechargeStarted(activity);
    }

    @Override
    public boolean handlePayResult(boolean blUserPayData) {
        return false;
    }

    @Override
    public void onResponse(String response) {
        RechargeActivity.processResponse(activity, response, this);
    }

    @Override
    public void onSuccess(String response) {
        activity.queryRechargeResult();
    }

    @Override
    public boolean onError(String returnCode, String errorMessage) {
        RechargeActivity.resetRechargeStarted(activity);
        RechargeActivity.showPayErrorDialog(activity, errorMessage);
        return true;
    }
}
