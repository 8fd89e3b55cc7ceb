/*
 * Decides whether online payment is ready on the pay path and reports through the same callback
 * contract as the no-pay check. A device with NFC support type 2 and no stored support flag skips
 * the support check. Otherwise an unsupported device fails at once with DEVICES_NOT_SUPPORT. Next,
 * an app that needs installing or updating fails with UP_APK_NOT_DOWNLOAD. If that check passes
 * too, the result is a success bundle with the stored card count.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.pay;

import android.content.Context;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusCallback;
import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusInter;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class OnlinePayChinaPayStatus implements OnlinePayStatusInter {
    public static final String LOG_TAG = "OnlinePayChinaPayStatus";

    @Override
    public void checkOnlinePayStatus(Context context, String digParms, OnlinePayStatusCallback callBack) {
        boolean isSupport = CupServiceInitCheckerBase.isSupportHuaweiPay(context);
        // Only support type 2 counts here; every other value leaves isSupportNFC false.
        boolean isSupportNFC = NFCFragmentUtil.getNfcSupportType(context) == 2;
        String errCode = "0003";
        String errMsg = "";
        NFCPreferences NFCPreferences = com.huawei.wallet.storage.sp.NFCPreferences.getInstance(context);
        // Example: no value stored under the support key and type 2 means the branch only logs, so
        // the method continues to the app check even if isSupport is false.
        if (!NFCPreferences.getAll().containsKey(
            "com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY")
            && isSupportNFC) {
            LogOnlinePay.logVerboseWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,sp is empty but support nfc", false);
        } else if (!isSupport) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not SupportHuaweiPay ,return fail", false);
            errMsg = "DEVICES_NOT_SUPPORT";
            if (callBack != null) {
                callBack.onError(errCode, errMsg);
            } else {
                LogOnlinePay.logErrorWithFlag(LOG_TAG, "onlinePayGetStatus ,callback is null", false);
            }
            // Returning stops the flow here, so the app check never runs for an unsupported
            // device.
            return;
        }
        if (UPApkInstallOrUpdateUtil.isNeedInstallOrUpdate(context)) {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "getUnionOnlinePayStatus ,not i tsm apk ,return fail", false);
            errMsg = "UP_APK_NOT_DOWNLOAD";
        } else {
            int localCardNum = NFCPreferences.getInt("bank_card_num_in_ta", 0);
            // A missing or zero count is reported as 1, so success always reports at least one
            // card here; a negative stored value passes through unchanged.
            if (localCardNum == 0) {
                localCardNum = 1;
            }
            Bundle resultBundle = new Bundle();
            resultBundle.putString("resultCode", "0000");
            resultBundle.putInt("cardNumber", localCardNum);
            LogOnlinePay.logVerboseWithFlag(LOG_TAG, "getUnionOnlinePayStatus success,localCardNum:" + localCardNum, false);
            if (callBack != null) {
                callBack.onResult(resultBundle);
            }
            return;
        }
        // Reached only when the app check failed, with error code "0003".
        if (callBack != null) {
            callBack.onError(errCode, errMsg);
        } else {
            LogOnlinePay.logErrorWithFlag(LOG_TAG, "onlinePayGetStatus ,callback is null", false);
        }
    }
}
