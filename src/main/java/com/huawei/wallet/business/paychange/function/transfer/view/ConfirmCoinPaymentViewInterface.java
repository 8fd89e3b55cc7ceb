package com.huawei.wallet.business.paychange.function.transfer.view;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * Screen contract for confirming a coin payment. It reports the result and exposes the hosting
 * Activity.
 */
public interface ConfirmCoinPaymentViewInterface extends BaseActivityViewInterface {

    /**
     * Confirm dialog from dialog.
     */
    String CONFIRM_FROM_DIALOG = "confimFromDialog";

    /**
     * dismiss loading dialog.
     */
    void dismissLoadingDialog();

    /**
     * confirm coin payment success.
     */
    void confirmCoinPaymentSuccess();

    /**
     * confirm coin payment fail.
     *
     * @param code errorCode
     * @param msg errorMsg.
     */
    void confirmCoinPaymentFail(String code, String msg);

    /**
     * get activty
     *
     * @return activity
     */
    Activity getActivity();
}
