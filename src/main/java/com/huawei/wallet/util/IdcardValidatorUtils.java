package com.huawei.wallet.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 18 characters (a region code, a valid birth date, a
 * sequence and the ISO 7064 MOD 11-2 check character) or the older 15 digits with a valid
 * birth date.
 */
public final class IdcardValidatorUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdcardValidatorUtils() {
    }

    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 15) {
            return id.matches("[1-9]\\d{14}") && isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("[1-9]\\d{16}[0-9X]") || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    public static boolean isValid(String idCard) {
        return isValidIdCard(idCard);
    }

    public static boolean isValidIdcard(String idCard) {
        return isValidIdCard(idCard);
    }

    /**
     * A real calendar date (yyyyMMdd) not after today.
     */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
