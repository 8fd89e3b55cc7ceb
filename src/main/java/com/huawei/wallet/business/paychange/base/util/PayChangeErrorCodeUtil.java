/*
 * Maps a server error code string to a string resource id for display. The first four characters
 * pick a module's error table, and the full code is the lookup key. Anything unmatched falls back
 * to PayChangeConstant.SERVER_ERROR_RES_ID, while the short codes -11 and -12 map to the
 * network-failure string instead. A lazily created singleton exposes the mapping and keeps no
 * state of its own.
 */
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


    /**
     * Created once in getInstance under LOCK; volatile lets the unlocked first check see a fully
     * built object.
     */
    public static volatile PayChangeErrorCodeUtil instance = null;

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

    public Integer mapErrorCode(String errorCode) {
        LogPayChange.logWarn(TAG, "Errorcod is " + errorCode, false);
        Integer defaultResId = PayChangeConstant.SERVER_ERROR_RES_ID;
        // Codes of four or more characters never reach the -11/-12 check below: "-110" has four
        // characters, its prefix "-110" matches no table, so it gets the default.
        if (!TextUtils.isEmpty(errorCode) && errorCode.length() >= 4) {
            // The first four digits select the module's error table.
            String modulePrefix = errorCode.substring(0, 4);
            Integer resId = null;
            if ("1016".equals(modulePrefix)) {
                resId = CommonErrorCode.errorMessageMapReadOnly.get(errorCode);
            } else if ("1015".equals(modulePrefix)) {
                resId = TradeErrorCode.errorStrings.get(errorCode);
            } else if ("1017".equals(modulePrefix)) {
                resId = TransferErrorCode.errorResMap.get(errorCode);
            } else if ("1012".equals(modulePrefix)) {
                resId = UpgradePayChangeErrorCode.upgradeErrorMessageMapReadOnly.get(errorCode);
            } else if ("1010".equals(modulePrefix)) {
                resId = AccountErrorCode.unmodifiableErrorMessageResIds.get(errorCode);
            } else if ("1013".equals(modulePrefix)) {
                resId = AccountErrorCode.unmodifiableErrorMessageResIds.get(errorCode);
            } else if ("1014".equals(modulePrefix)) {
                resId = OtpVerifyErrorCode.otpErrorMessageMapReadOnly.get(errorCode);
            } else {
                LogPayChange.logWarn(TAG, "do nothing", false);
            }
            // A known prefix whose table lacks the full code also ends with the default.
            if (resId != null) {
                return resId;
            }
            return defaultResId;
        }
        // Reached for null, empty and one- to three-character codes; the comparison calls equals
        // on the constant strings, so a null code simply gets the default.
        return (String.valueOf(-12).equals(errorCode) || String.valueOf(-11).equals(errorCode)) ? Integer.valueOf(R.string.card_network_fail) : defaultResId;
    }
}
