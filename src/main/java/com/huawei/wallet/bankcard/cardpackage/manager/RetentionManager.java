/*
 * Sends the user to one of several destinations: a fast app by URL, an in-app activity by class
 * name, the wallet security settings, a web page, or the help page. Each method starts one screen,
 * either from the held context or from a passed activity.
 */
package com.huawei.wallet.bankcard.cardpackage.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RetentionManager {
    public static final String TAG = "RetentionManager";

    public Context context;

    public RetentionManager(Context context) {
        this.context = context;
    }

    /**
     * With a null activity nothing opens and only an error is logged.
     */
    public void jumpFastApp(Activity activity, String url) {
        LogC.info(TAG, " start jump fastapp", false);
        if (activity != null) {
            FastSDKUtils.openFastApp(activity, url, null);
            LogC.info(TAG, "startsWith url is hwfastapp", false);
        } else {
            LogC.error(TAG, "mActivity is null", false);
        }

    }

    public void jumpNative(String classStr) {
        LogC.info(TAG, " startJumpNative", false);
        SafeIntent intent = new SafeIntent(new Intent());
        // setClassName with a context takes the package from that context, so classStr must name
        // an activity in this app.
        intent.setClassName(context, classStr);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 安全设置
     */
    public void openSecuritySetting(Activity activity) {
        // Copies the calling activity's intent so its extras carry over, adds the
        // BankCardRetention flag, then targets ThirdInvokeActivity with the security-setting
        // action.
        SafeIntent intent = new SafeIntent(activity.getIntent());
        Bundle bundle = new Bundle();
        bundle.putBoolean("BankCardRetention", true);
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName("com.huawei.wallet",
                "com.huawei.wallet" + ".ui.balance.ThirdInvokeActivity"));
        intent.setAction("com.huawei.pay.intent.HMS_SECURITY_SETTING");
        activity.startActivity(intent);
    }

    public void openWeb(String url) {
        LogC.info(TAG, " start jump web", false);
        // A null or empty URL opens nothing; back navigation inside the page is enabled.
        if (!TextUtils.isEmpty(url)) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(url);
            intentData.setCanGoBack(true);
            WalletWebViewActivity.launchWalletWebView(context, intentData);
        }
    }

    public void openHelp(Activity activity) {
        // A null context only logs and returns before routing to help.
        if (context == null) {
            LogC.info(TAG, "toHelp mContext is null", false);
            return;
        }
        FinancialRouter.getInstance(context).toHelp(activity);
    }

}
