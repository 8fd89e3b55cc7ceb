/*
 * Formatting and id helpers for pay requests. They make a timestamped id with a six-digit random
 * suffix, convert between long amounts in hundredths and two-decimal strings, and pass through to
 * the device and transaction id generators.
 */
package com.huawei.pay.server.payapi.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    public static final String LOG_TAG = "Util";

    public static final String DATE_PATTERN = "yyyy-MM-dd-hh-mm-ss-SSS";

    public static String generateTimestampId() {
        // A new SimpleDateFormat is made per call, so calls never share one formatter.
        DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        // nextInt gives 0..999999; adding 1000000 and taking the modulo leaves that value
        // unchanged.
        int randomValue = (SecureCommonUtil.getSecureRandom().nextInt(1000000) + 1000000) % 1000000;
        // keep the random suffix at six digits
        if (randomValue < 100000) {
            // A draw of 4321 becomes 104321, and draws of 100000 or more are kept, so the suffix
            // always lies in 100000..999999.
            randomValue += 100000;
        }
        return (df.format(new Date()) + "-") + randomValue;
    }

    public static String generateRequestID() {
        return generateTimestampId();
    }

    /**
     * Negative amounts are clamped to 0, then divided by 100 and printed with two decimals: 12345
     * gives "123.45" and -5 gives "0.00".
     */
    public static String formatAmount(long amount) {
        if (0 > amount) {
            amount = 0;
        }
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("0.00");
        return df.format(new BigDecimal(amount).divide(new BigDecimal(100.0d)).doubleValue());
    }

    /**
     * Parses a decimal string and rounds to hundredths, so "12.5" gives 1250; text that raises
     * NumberFormatException is reported and yields 0.
     */
    public static long parseLongAmount(String amount) {
        double money = 0.0d;
        try {
            money = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            LogC.reportError(LOG_TAG, "getLongAmount() error", 907118110, LogErrorConstant.getErrorInfo("Util.getLongAmount", "NumberFormatException"), false);
        }
        return Math.round(100.0d * money);
    }

    /** This device's identifier as the pay server knows it. */
    public static String getDeviceId() {
        return com.huawei.wallet.utils.device.PhoneDeviceUtil.getDeviceId();
    }

    public static String createTransactionId() {
        return com.huawei.server.uniwallet.util.Generator.generateTransactionId();
    }
}
