package com.huawei.wallet.business.paychange.base.util;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.CommonErrorCode;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyErrorCode;
import com.huawei.wallet.business.paychange.function.account.upgrade.common.UpgradePayChangeErrorCode;
import com.huawei.wallet.business.paychange.function.account.utils.AccountErrorCode;
import com.huawei.wallet.business.paychange.function.trade.common.TradeErrorCode;
import com.huawei.wallet.business.paychange.function.transfer.common.TransferErrorCode;

public class PayChangeErrorCodeUtil {
    public static final String TAG = "PayChangeErrorCodeUtil";
    public static final byte[] LOCK = new byte[0];


    public static volatile PayChangeErrorCodeUtil instance = null;

    /**
     * Double-checked lazy creation on the volatile field.
     */
    public static PayChangeErrorCodeUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PayChangeErrorCodeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a server error code to a string resource ID and never returns null. An unknown code, or
     * an unknown module prefix, yields SERVER_ERROR_RES_ID. For example, "1015…" is looked up in
     * the trade table, and a miss there also falls back.
     */
    public Integer mapErrorCode(String str) {
        LogPayChange.logWarn(TAG, "Errorcod is " + str, false);
        Integer num = PayChangeConstant.SERVER_ERROR_RES_ID;
        if (!TextUtils.isEmpty(str) && str.length() >= 4) {
            // The first four digits select the module's error table.
            String strSubstring = str.substring(0, 4);
            Integer num2 = null;
            if ("1016".equals(strSubstring)) {
                num2 = CommonErrorCode.errorMessageMapReadOnly.get(str);
            } else if ("1015".equals(strSubstring)) {
                num2 = TradeErrorCode.errorStrings.get(str);
            } else if ("1017".equals(strSubstring)) {
                num2 = TransferErrorCode.errorResMap.get(str);
            } else if ("1012".equals(strSubstring)) {
                num2 = UpgradePayChangeErrorCode.upgradeErrorMessageMapReadOnly.get(str);
            } else if ("1010".equals(strSubstring)) {
                num2 = AccountErrorCode.unmodifiableErrorMessageResIds.get(str);
            } else if ("1013".equals(strSubstring)) {
                num2 = AccountErrorCode.unmodifiableErrorMessageResIds.get(str);
            } else if ("1014".equals(strSubstring)) {
                num2 = OtpVerifyErrorCode.otpErrorMessageMapReadOnly.get(str);
            } else {
                LogPayChange.logWarn(TAG, "do nothing", false);
            }
            if (num2 != null) {
                return num2;
            }
            return num;
        }
        // Reached only for null, empty, or fewer than four characters. This is why "-11" and "-12"
        // are checked here: they map to the network failure text.
        return (String.valueOf(-12).equals(str) || String.valueOf(-11).equals(str)) ? Integer.valueOf(R.string.card_network_fail) : num;
    }
}
