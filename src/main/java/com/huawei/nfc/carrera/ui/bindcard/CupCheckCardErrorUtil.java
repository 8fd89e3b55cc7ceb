/*
 * Turns an ErrorInfo into its display message and reports the card check failure with its code and
 * description.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

public final class CupCheckCardErrorUtil {
    public static final String CLASS_NAME = "com.huawei.nfc.carrera.ui.bindcard.CupCheckCardErrorUtil";

    public static String getErrorMessage(int errorType, ErrorInfo errorInfo) {
        String cardNumCache = ErrorInfoUtil.getDisplayMessage(errorInfo);
        // A null errorInfo is reported as "default error".
        InputCardNumCupUtil.reportNfcCheckFail(errorType, errorInfo != null ? errorInfo.getCode() + "," + errorInfo.getDescription() : "default error");
        return cardNumCache;
    }
}
