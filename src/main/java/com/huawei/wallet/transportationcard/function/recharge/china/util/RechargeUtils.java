/*
 * Static helpers for the domestic recharge screens. They decide which entrusted recharge mode to
 * offer from two stored switches plus any existing entrustment, read the swipe-recharge balance
 * deposit, open an introduction web page, and check an issuer id against the signed-in account.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.AutoRechargeSwitch;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;

public class RechargeUtils {
    public static final String BOTH_NOT_SUPPORT = "-1";
    public static final String SUPPORT_AUTO_RECHARGE = "1";
    public static final String SUPPORT_SWIPE_RECHARGE = "2";

    /**
     * Returns the literal values of the three constants above. An existing auto-recharge
     * entrustment wins when auto is switched off, and when both switches are on, swipe is chosen
     * unless auto is already entrusted. Example: auto on, swipe on, not entrusted gives "2"; auto
     * off, swipe off, entrusted gives "1"; neither on and not entrusted gives "-1".
     */
    public static String getSupportEntrustType(Context context, String entrustId, String issuerId) {
        AutoRechargeSwitch autoRechargeSwitchItem = AutoRechargeUtil.queryAutoRechargeSwitch(context, entrustId);
        SwipeRechargeSwitch swipeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, entrustId);
        // A missing switch record counts as unsupported, and the null check keeps getSwitchValue
        // from being called on null.
        boolean autoSupport = autoRechargeSwitchItem != null && autoRechargeSwitchItem.getSwitchValue(context);
        boolean autoRechargeEntrusted = AutoRechargeUtil.hasEntrustedRecharge(context, "1", issuerId);
        if (!autoSupport && autoRechargeEntrusted) {
            return "1";
        }
        boolean swipeSupport = swipeSwitch != null && swipeSwitch.getSwitchValue(context);
        if (!autoSupport || !swipeSupport) {
            String str;
            if (autoSupport) {
                str = "1";
            } else if (swipeSupport) {
                str = "2";
            } else {
                str = "-1";
            }
            return str;
        } else if (autoRechargeEntrusted) {
            return "1";
        } else {
            return "2";
        }
    }

    public static String getSwipeRechargeBalanceDeposit(Context context, String entrustId) {
        SwipeRechargeSwitch swipeSwitch = SwipeRechargeUtil.querySwipeRechargeSwitch(context, entrustId);
        // With no swipe switch record stored for this entrust id, an empty string is returned
        // instead of a deposit value.
        if (swipeSwitch != null) {
            return swipeSwitch.getBalanceDeposit();
        }
        return "";
    }

    public static void jumpIntroduceView(Context mContext, String title, String url) {
        WalletWebViewIntentData walletWebIntent = new WalletWebViewIntentData();
        walletWebIntent.setUrl(url);
        walletWebIntent.setTitle(title);
        // The intent data is built either way, but the page opens only for a non-empty url; a null
        // or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            WalletWebViewActivity.startWalletWebViewActivity(mContext, walletWebIntent);
        }
    }

    public static boolean checkIssueAcount(String issuerId) {
        String curActAcount = AccountManager.getInstance().getAccountId();
        // True when no issuer id is given (null or empty) or when it equals the current account
        // id.
        return TextUtils.isEmpty(issuerId) || TextUtils.equals(issuerId, curActAcount);
    }
}
