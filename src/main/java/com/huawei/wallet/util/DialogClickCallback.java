package com.huawei.wallet.util;

/**
 * Button callbacks for dialogs; showSetDefaultOnceDialog calls only onClickOk.
 */
public interface DialogClickCallback {
    void onClickCancel();

    void onClickOk();
}
