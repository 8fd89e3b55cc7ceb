package com.huawei.wallet.business.huaweicard.base.view.otpverify;

/**
 *  interface to execute when dialog dismiss
 *
 */
public interface DialogDismissCallback {
    /**
     * on dialog dismiss
     */
    void onDismiss();

}
