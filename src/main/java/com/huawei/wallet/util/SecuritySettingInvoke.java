/*
 * Routes an outside request to either the payment settings page or the general settings page.
 * invokeSecuritySetting chooses by the request's paramsValue and invokeAction entries. The general
 * path starts MineSettingActivity directly. The payment path shows a progress dialog and starts
 * pay module init on a pool thread. The init callback hides the dialog, queries the pay account
 * status, starts the matching page and reports 0 to the caller.
 */
package com.huawei.wallet.util;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.server.card.model.PayAccountInfo;
import com.huawei.nfc.carrera.server.card.response.GetPayStatusResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.usercenter.setting.PaymentSettingsActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Map;

public final class SecuritySettingInvoke {
    public static final String TAG = "CommonServiceModuleUtil";
    public static final String PAY_STATUS_QUERY_TYPE = "1";

    /**
     * A registered pay account hands the intent to the router's payment manager. An unregistered
     * account, a null response or missing account info points the intent at
     * PaymentSettingsActivity. The intent is then started in every branch and the callback always
     * receives 0.
     */
    public static void jumpToPaymentSetting(final BaseActivity baseActivity, Intent intent, CommonCallback commonCallback) {
        GetPayStatusResponse response = new CommonPayServer().queryPayStatus(PAY_STATUS_QUERY_TYPE, baseActivity);
        if (response != null && response.getHwPayAccountInfo() != null) {
            PayAccountInfo hwPayAccountInfo = response.getHwPayAccountInfo();
            LogC.info(TAG, "payAccountInfo isRegisterFlag" + hwPayAccountInfo.isRegisterFlag());
            if (hwPayAccountInfo.isRegisterFlag()) {
                Router.getRouterPetalPayManager(baseActivity).jumpToPaymentSetting(baseActivity, intent);
            } else {
                intent.setClass(baseActivity, PaymentSettingsActivity.class);
            }
        } else {
            intent.setClass(baseActivity, PaymentSettingsActivity.class);
        }
        SafeStartActivityUtil.startActivityFromActivity(baseActivity, intent);
        commonCallback.callback(0);
    }

    /**
     * Marks the intent with HMS=true before pay module init starts.
     */
    public static void startPaymentSetting(Intent intent, final BaseActivity baseActivity, final CommonCallback commonCallback) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HMS", true);
        intent.putExtras(bundle);
        Router.getPaymentApi(baseActivity).initPayModule(baseActivity,
                resultCode -> onPayModuleInitResult(baseActivity, intent, commonCallback, resultCode));
    }

    /**
     * The page is opened whatever resultCode init reports; the progress shown by
     * invokeSecuritySetting is hidden first.
     */
    public static void onPayModuleInitResult(final BaseActivity baseActivity, Intent intent, CommonCallback commonCallback, int resultCode) {
        baseActivity.cancelProgress();
        jumpToPaymentSetting(baseActivity, intent, commonCallback);
    }

    /**
     * The payment path is chosen when paramsValue or invokeAction equals the payment-setting
     * action. Its entrance is reported as "H5" when paramsValue matched and "App" otherwise. Any
     * other request opens MineSettingActivity with HMS=true, reported as "H5" only when
     * paramsValue is the general security-setting action. map must be non-null; the method always
     * returns true.
     */
    public static boolean invokeSecuritySetting(BaseActivity baseActivity, Intent intent, CommonCallback commonCallback, Map<String, String> map) {
        // Wallet info for the accountID entry is queried before either page is chosen.
        baseActivity.queryWalletInfo(map.get("accountID"), 18208);
        boolean equals = "com.huawei.pay.intent.HMS_SECURITY_SETTING_PAYMENT".equals(map.get("paramsValue"));
        String str = "App";
        if (equals || "com.huawei.pay.intent.HMS_SECURITY_SETTING_PAYMENT".equals(map.get("invokeAction"))) {
            WalletPublicEntranceCommonUtil.reportEntrance("com.huawei.wallet.ui.balance.ThirdInvokeActivity", PaymentSettingsActivity.class.getName(), "com.huawei.pay.intent.HMS_SECURITY_SETTING_PAYMENT".equals(map.get("paramsValue")) ? "H5" : str, UrlUtil.getReferrer(baseActivity));
            intent.putExtra("deal_result_with_self", true);
            baseActivity.showProgress(baseActivity.getResources().getString(R.string.loading));
            // Runs after showProgress, so the dialog is visible while init and the status query
            // run.
            ThreadPoolFactory.execute(10010, TAG, "jumpToPaymentSetting",
                    () -> startPaymentSetting(intent, baseActivity, commonCallback));
        } else {
            String className = MineSettingActivity.class.getName();
            if ("com.huawei.pay.intent.HMS_SECURITY_SETTING".equals(map.get("paramsValue"))) {
                str = "H5";
            }
            WalletPublicEntranceCommonUtil.reportEntrance("com.huawei.wallet.ui.balance.ThirdInvokeActivity", className, str, UrlUtil.getReferrer(baseActivity));
            intent.setClass(baseActivity, MineSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("HMS", true);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityFromActivity(baseActivity, intent);
        }
        return true;
    }
}
