/*
 * Decides whether UnionPay online payment is available and reports the answer through a callback,
 * either onResult with a bundle or onError with a code and a reason string. Checks run in order:
 * accepted agreement, account login, then the stored service country code. The first branch that
 * applies ends the call. When all checks pass, the country code selects one of three status
 * classes, and the call is handed to its checkOnlinePayStatus with the same callback. The callback
 * may be null, in which case errors are only logged.
 */
package com.huawei.wallet.bankcard.onlinepay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.onlinepay.business.china.nopay.OnlinePayChinaNoPayStatus;
import com.huawei.wallet.bankcard.onlinepay.business.china.pay.OnlinePayChinaPayStatus;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.OnlinePayOverSeaStatus;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

public class OnlinePayStrategy {
    public static final String TAG = "OnlinePayStrategy";

    /**
     * Exact, case-sensitive match against "CN"; null or "cn" counts as not China.
     */
    public final boolean isChinaCountry(String str) {
        return TextUtils.equals(str, "CN");
    }

    public void getUnionOnlinePayStatus(String str, Context context, OnlinePayStatusCallback onlinePayStatusCallback) {
        // Every error reported by this method passes this same first argument.
        String str2 = "0003";
        // Read before any check runs; the empty default is how a missing country code shows up.
        String countryCode = AccountPreferences.getInstance(context).getString("account_service_country_code", "");
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,not accept agreement ,return fail", false);
            if (onlinePayStatusCallback != null) {
                onlinePayStatusCallback.onError(str2, "NOT_ACCEPT_AGREEMENT");
            } else {
                LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,callback is null", false);
            }
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            String str3;
            // In the branch where no account is logged in, a missing com.unionpay.tsmservice
            // package, or one with a version code below 65, ends with UP_APK_NOT_DOWNLOAD.
            if (!PackageUtil.isAppInstalled(context, "com.unionpay.tsmservice") || PackageUtil.getVersionCode(context, "com.unionpay.tsmservice") < 65) {
                LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,not i tsm apk ,return fail", false);
                str3 = "UP_APK_NOT_DOWNLOAD";
            } else if (ProductConfigUtil.isProductEnabled()) {
                // A stored 0 or a missing key becomes 1, so the result bundle never carries a card
                // number of 0.
                int cardNum = NFCPreferences.getInstance(context).getInt("bank_card_num_in_ta", 0);
                if (cardNum == 0) {
                    cardNum = 1;
                }
                Bundle bundle = new Bundle();
                bundle.putString("resultCode", "0000");
                bundle.putInt("cardNumber", cardNum);
                LogOnlinePay.logVerboseWithFlag(TAG, "getUnionOnlinePayStatus success,localCardNum:" + cardNum, false);
                // Success with a null callback returns silently, without the null-callback log
                // used on the error paths.
                if (onlinePayStatusCallback != null) {
                    onlinePayStatusCallback.onResult(bundle);
                    return;
                }
                return;
            } else {
                LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,not checkEseInitStatus ,return fail", false);
                str3 = "INIT_ESE_FAILED";
            }
            // Both failure reasons of this branch share this one reporting step.
            if (onlinePayStatusCallback != null) {
                onlinePayStatusCallback.onError(str2, str3);
            } else {
                LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,callback is null", false);
            }
        } else if (TextUtils.isEmpty(countryCode)) {
            LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,countryCode is empty", false);
            if (onlinePayStatusCallback != null) {
                onlinePayStatusCallback.onError(str2, "ACCOUNT_NOT_LOGIN");
            } else {
                LogOnlinePay.logDebugWithFlag(TAG, "getUnionOnlinePayStatus ,callback is null", false);
            }
        } else {
            (isChinaCountry(countryCode) ? CommonUtil.isDeviceUnsupported() ? new OnlinePayChinaPayStatus() : new OnlinePayChinaNoPayStatus() : new OnlinePayOverSeaStatus()).checkOnlinePayStatus(context, str, onlinePayStatusCallback);
        }
    }
}
