/*
 * String and NFC helpers: undoing one escaped ampersand, switching NFC on when it is off, and
 * reformatting a timestamp into digits only, with "0" as the fallback.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class OverSeaUtil {
    public static final String DEFAULT_TIME = "0";
    public static final String TAG = "OverSeaUtil";

    /**
     * Replaces only the first "&amp;", so "a&amp;b&amp;c" becomes "a&b&amp;c". Null or empty input
     * is returned unchanged.
     */
    public static String unescapeAmpersand(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        if (time.contains("&amp;")) {
            return time.replaceFirst("&amp;", "&");
        }
        return time;
    }

    /**
     * Returns true when NFC is already on or openNfc succeeds; action only labels the log lines.
     */
    public static boolean ensureNfcOpen(Context context, String action) {
        if (!NfcUtil.isNfcOpen(context.getApplicationContext())) {
            if (NfcUtil.openNfc(context.getApplicationContext())) {
                LogC.info(TAG, action + " open nfc success", false);
                return true;
            }
            LogC.info(TAG, action + " open nfc failed", false);
            return false;
        }
        LogC.info(TAG, action + " nfc is already opened", false);
        return true;
    }

    /**
     * Parses "yyyy-MM-dd-HH.mm.ss.SSS" and rewrites it as "yyyyMMddHHmmss", dropping the
     * milliseconds. Both formats use the default time zone, so the clock time is unchanged. Empty
     * input, a null parse result or a parse failure all return "0", the same value as
     * DEFAULT_TIME.
     */
    public static String formatUmpsTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSS");
            DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                Date parse = simpleDateFormat.parse(time);
                if (parse != null) {
                    return simpleDateFormat2.format(Long.valueOf(parse.getTime()));
                }
                return "0";
            } catch (ParseException e) {
                LogC.warn(TAG, "umpsTime: time format illegally", false);
                return "0";
            }
        }
        return "0";
    }
}
