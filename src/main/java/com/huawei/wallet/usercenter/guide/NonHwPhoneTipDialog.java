/*
 * Shows a blocking tip dialog with a fixed Chinese message saying the app runs only on one phone
 * brand, plus one acknowledge button. The button closes every wallet activity and kills the app's
 * own process. setCancelable(false) stops the back key from closing the dialog, and outside
 * touches are ignored, so the button is the only way out.
 */
package com.huawei.wallet.usercenter.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.utils.WalletActivityManager;

public class NonHwPhoneTipDialog {
    private HwDialogInterface mDialog;
    private Context mContext;

    static class GuideDialogOnClickListener implements DialogInterface.OnClickListener {
        private int mType;

        public GuideDialogOnClickListener(int i) {
            this.mType = i;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            // Only type 1 acts, and the single button is created with 1.
            if (1 == this.mType) {
                dialogInterface.dismiss();
                // All wallet activities are finished before the app's own process is killed.
                WalletActivityManager.finishAll();
                Process.killProcess(Process.myPid());
            }
        }
    }

    public NonHwPhoneTipDialog(Context context) {
        this.mContext = context;
    }

    public void showTipDialog() {
        this.mDialog = WidgetBuilder.createDialog(this.mContext);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setCancelable(false);
        this.mDialog.setMessage("此应用仅支持Acme手机，请在Acme手机上安装并使用。");
        this.mDialog.setPositiveButton("知道了", new GuideDialogOnClickListener(1));
        this.mDialog.show();
    }
}
