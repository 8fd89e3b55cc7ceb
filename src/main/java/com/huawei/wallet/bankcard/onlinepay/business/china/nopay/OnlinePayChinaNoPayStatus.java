/*
 * Decides whether online payment is ready on the no-pay path by running checks in a fixed order
 * and stopping at the first one that fails. The checks are device and no-pay support, then whether
 * the app checked by UPApkInstallOrUpdateUtil needs installing or updating, then whether a payment
 * password is set, then the card count stored in NFCPreferences. On success the callback's
 * onResult gets a bundle with resultCode "0000" and cardNumber. On failure its onError gets a code
 * and a reason string.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.nopay;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusInter;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class OnlinePayChinaNoPayStatus implements OnlinePayStatusInter {
    public static final String LOG_TAG = "OnlinePayChinaNoPayStatus";

    @Override
    public void checkOnlinePayStatus(Context context, String digParms, OnlinePayStatusCallback callBack) {
        QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new QuerySupportNonPayBankCardManager(
            context);
        NFCPreferences NFCPreferences = com.huawei.wallet.storage.sp.NFCPreferences.getInstance(context);
        // Defaults to 0 when nothing is stored, so a device that passes every earlier check but
        // has no stored count fails with NO_BANK_CARD.
        int localCardNum = NFCPreferences.getInt("bank_card_num_in_ta", 0);
        // "0003" remains the code for the support and app failures; only the password and card
        // branches change it to "0002".
        String errCode = "0003";
        String errMsg = "";
        boolean isSupport = querySupportNonPayBankCardManager.isDeviceSupport();
        // The && stops isNonPaySupport from being queried on an unsupported device, and a true
        // value here implies isSupport is true as well.
        boolean isSupportNonpay = isSupport && querySupportNonPayBankCardManager.isNonPaySupport();
        if (!isSupport || !isSupportNonpay) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not SupportHuaweiPay ,return fail", false);
            errMsg = "DEVICES_NOT_SUPPORT";
        } else if (UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(context)) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not download tsm apk ,return fail", false);
            errMsg = "UP_APK_NOT_DOWNLOAD";
        } else if(!CupServiceInitChecker.isSetPayPassWord(context)) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not SetPayPassWord ,return fail", false);
            errCode = "0002";
            errMsg = "WITHOUT_PAY_PASSWORD";
        } else if (localCardNum <= 0) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not have bankCard ,return fail", false);
            errCode = "0002";
            errMsg = "NO_BANK_CARD";
        } else {
            Bundle resultBundle = new Bundle();
            resultBundle.putString("resultCode", "0000");
            resultBundle.putInt("cardNumber", localCardNum);
            LogOnlinePay.logVerboseWithFlag(LOG_TAG, "getUnionOnlinePayStatus success,localCardNum:" + localCardNum, false);
            if (callBack != null) {
                callBack.onResult(resultBundle);
            }
            // Returning here skips the shared error reporting below, which must only run after one
            // of the failure branches.
            return;
        }
        // With a null callback a failure is only logged, while a success above is dropped without
        // a log.
        if (callBack != null) {
            callBack.onError(errCode, errMsg);
        } else {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "onlinePayGetStatus ,callback is null", false);
        }
    }
}
