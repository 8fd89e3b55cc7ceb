/*
 * Positive-button handler for a wallet update dialog. On click it downloads the wallet package
 * through AppDownManager when that manager reports it can download, and otherwise falls back to
 * AppOpenOrDownHelper.downloadWallet. The click is reported to ViewClickInstrumentation after
 * either path.
 */
package com.huawei.nfc.carrera.ui.bus.listener;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppDownManager;

public class WalletUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
    public static final String TAG = (WalletUpdateDialogInterfacePositiveListener.class.getSimpleName());
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public Context context;

    public WalletUpdateDialogInterfacePositiveListener(Context context) {
        this.context = context;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        LogC.info(TAG, TAG + ": Click on WalletUpdate");
        // canDownloadApp is asked first, so only one of the two download routes runs on each
        // click.
        if (AppDownManager.getInstance(this.context).canDownloadApp()) {
            // The literal passed here is the same string as WALLET_PACKAGE.
            AppDownManager.getInstance(this.context).downloadApp("com.huawei.wallet");
        } else {
            new AppOpenOrDownHelper(this.context).downloadWallet();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
