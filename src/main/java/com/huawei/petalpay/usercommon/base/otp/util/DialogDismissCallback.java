package com.huawei.petalpay.usercommon.base.otp.util;

/**
 * Dialog Dismiss Callback
 *
 */
public interface DialogDismissCallback {
    /**
     * when Dialog dismiss
     */
    void onDialogDismiss();
}
