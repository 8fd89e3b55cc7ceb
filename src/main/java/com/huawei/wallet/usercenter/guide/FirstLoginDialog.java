/*
 * Builds and shows the first-login welcome dialog with a localized title, a message and two
 * buttons; touching outside does not dismiss it. Both buttons share one nested listener class,
 * whose type code picks the action. Cancel only dismisses the dialog. Confirm dismisses it and
 * opens the given URL in the wallet web view, with the can-go-back flag set.
 */
package com.huawei.wallet.usercenter.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class FirstLoginDialog {
    private HwDialogInterface mDialog;
    private Context mContext;

    static class GuideDialogOnClickListener implements DialogInterface.OnClickListener {
        /**
         * 0 marks the negative button and 1 the positive one; any other value makes a click do
         * nothing, not even dismiss.
         */
        private int mType;
        private Context mContext;
        private String mUrl;

        public GuideDialogOnClickListener(Context context, int i, String str) {
            this.mContext = context;
            this.mType = i;
            this.mUrl = str;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            if (this.mType == 0) {
                dialogInterface.dismiss();
            } else if (1 == this.mType) {
                dialogInterface.dismiss();
                // The dialog is dismissed before the web page is started.
                jumpToNextPage(this.mContext, this.mUrl);
            }
        }

        private void jumpToNextPage(Context context, String str) {
            LogC.i("FirstLoginDialog", "click jumpToNextPage()", false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            walletWebViewIntentData.setCanGoBack(true);
            WalletWebViewActivity.startWalletWebViewActivity(context, walletWebViewIntentData);
        }
    }

    public FirstLoginDialog(Context context) {
        this.mContext = context;
    }

    /**
     * str is the URL opened by the confirm button and is stored in both listeners without checks.
     * Because this creates and shows a dialog, it must be called on the UI thread.
     */
    public void showGuideDialog(String str) {
        Resources resources = this.mContext.getResources();
        String string = resources.getString(R.string.hw_first_login_dialog_message);
        String string2 = resources.getString(R.string.hw_home_page_welcome);
        String string3 = resources.getString(R.string.hw_first_login_dialog_ok);
        String string4 = resources.getString(R.string.hw_first_login_dialog_cancel);
        this.mDialog = WidgetBuilder.createDialog(this.mContext);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setMessage(string);
        this.mDialog.setTitle(string2);
        this.mDialog.setNegativeButton(string4, new GuideDialogOnClickListener(this.mContext, 0, str));
        this.mDialog.setPositiveButton(string3, new GuideDialogOnClickListener(this.mContext, 1, str));
        this.mDialog.show();
    }
}
