/*
 * Shows an underage authorization dialog and forwards its two buttons to the caller's
 * PetalUnderageListener: sure goes to confirmAuthorization and cancel goes to cancelAuthorization.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;

import com.huawei.petalpay.usercommon.base.dialog.PetalUnderageDialog;
import com.huawei.petalpay.usercommon.base.listener.PetalUnderageListener;

/**
 * PetalPay 通用 基本工具类
 *
 */
public class PetalPayCommonUtil {

    /**
     * 弹出未成年人授权对话框
     *
     * @param activity activity
     * @param petalUnderageListener petalUnderageListener
     */
    public static void underageAuthorized(Activity activity,
            final PetalUnderageListener petalUnderageListener) {
        // The anonymous callback holds the listener, which is only dereferenced when a button is
        // clicked.
        PetalUnderageDialog.IUnderageDialogCallBack iUnderageDialogCallBack = new PetalUnderageDialog.IUnderageDialogCallBack() {
            @Override
            public void clickSure() {
                petalUnderageListener.confirmAuthorization();
            }

            @Override
            public void clickCancel() {
                petalUnderageListener.cancelAuthorization();
            }
        };
        new PetalUnderageDialog(activity, iUnderageDialogCallBack,
                true).show();
    }
}
