/*
 * Reads a card number and date from an NFC intent through TlvParserUtil and turns null results
 * into "", so callers always get a non-null string.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;

/**
 * NFC读取卡号帮助类
 *
 */
public final class NFCHuaweiCardReaderUtils {
    public static final String TAG = "NFCHuaweiCardReaderUtils";

    public static String readCardNumber(Activity activity, Intent intent) {
        String number = TlvParserUtil.parseCardNumber(intent);
        if (number == null) {
            LogC.debug(TAG, "onNewIntent.number is null");
            return "";
        }
        // The parser's "-99" result is handled like null: it is logged and returned as "".
        if ("-99".equals(number)) {
            LogC.debug(TAG, "onNewIntent number \uff1a-99");
            return "";
        }
        LogC.info(TAG, "read num by nfc");
        return number;
    }

    /**
     * A non-null date is passed through unchanged, with no format check.
     */
    public static String readCardDate(Intent intent) {
        String date = TlvParserUtil.parseCardDate(intent);
        if (date == null) {
            LogC.debug(TAG, "onNewIntent.date is null");
            return "";
        }
        return date;
    }
}
