/*
 * Packs a stage or type number and a detail code into one int, as stage × 100000 + detail. The
 * translate variants first move the raw detail into a bucket. Negatives become 10100 + |n|, 1–99
 * become 10000 + n, and 6001–6999 become 12000 + n % 1000. Everything else becomes 13000 + n %
 * 1000. The String overloads parse the server's result code before bucketing it.
 */
package com.huawei.nfc.carrera.ui.bus.util;

public class ErrorTranslateUtil {
    public static final int ERROR_CODE_ERROR_MULTI = 10000000;
    public static final int ERROR_CODE_TYPE_CHECK_APP = 10;
    public static final int ERROR_CODE_TYPE_CHECK_CARD = 11;
    public static final int ERROR_CODE_TYPE_DOWNLOAD = 13;
    public static final int ERROR_CODE_TYPE_ISSUE = 12;
    public static final int ERROR_CODE_TYPE_RECHARGE = 14;

    /**
     * Adds a digit 1 or 2 after the field type. For example, fieldType 13 with isTrillion true
     * gives 131 × 100000 = 13100000 plus errorCode, and false gives 13200000 plus errorCode.
     */
    public static int buildFieldErrorCode(int fieldType, int errorCode, boolean isTrillion) {
        return (isTrillion ? (fieldType * 10) + 1 : (fieldType * 10) + 2) * 100000 + errorCode;
    }

    public static int combineErrorCode(int mainType, int errorCode) {
        // The sum is plain int arithmetic, so a mainType above about 21474 overflows. A detail
        // code of 100000 or more also spills into the type digits.
        return (mainType * 100000) + errorCode;
    }

    /**
     * Worked examples with rawCode 14: -5 gives 10105 and so 1410105, 42 gives 10042, and 6123
     * gives 12123. Zero fails the first three tests, so 0 gives 13000 and 1234 gives 13234.
     */
    public static int buildTranslatedErrorCode(int rawCode, int errorCode) {
        int translatedCode;
        if (errorCode < 0) {
            translatedCode = Math.abs(errorCode) + 10100;
        } else if (errorCode > 0 && errorCode < 100) {
            translatedCode = errorCode + 10000;
        } else if (errorCode > 6000 && errorCode < 7000) {
            translatedCode = (errorCode % 1000) + 12000;
        } else {
            translatedCode = (errorCode % 1000) + 13000;
        }
        return combineErrorCode(rawCode, translatedCode);
    }

    public static int buildErrorCode(int mainType, int errorCode) {
        return combineErrorCode(mainType, errorCode);
    }

    /** The APDU status is carried in the log only; the code is the stage's combined code. */
    public static int buildErrorCode(int mainType, int errorCode, String apduStatus) {
        return combineErrorCode(mainType, errorCode);
    }

    public static int translateLocal(int mainType, int errorCode) {
        return combineErrorCode(mainType, errorCode);
    }

    public static int translate(int rawCode, int errorCode) {
        return buildTranslatedErrorCode(rawCode, errorCode);
    }

    public static int translateErrorCode(int rawCode, int errorCode) {
        return buildTranslatedErrorCode(rawCode, errorCode);
    }

    /** A server result code that is not a number falls in the 13000 bucket, like 0. */
    public static int translate(int rawCode, String originResultCode) {
        int code;
        try {
            // A null code is turned into an empty string, which fails to parse and so also ends up
            // as 0. Surrounding spaces are trimmed before parsing.
            code = Integer.parseInt(originResultCode == null ? "" : originResultCode.trim());
        } catch (NumberFormatException e) {
            code = 0;
        }
        return buildTranslatedErrorCode(rawCode, code);
    }

    public static int translateErrorCode(int rawCode, String originResultCode) {
        return translate(rawCode, originResultCode);
    }

    public static int translateServerAccessErrorCode(int rawCode, String originResultCode) {
        return translate(rawCode, originResultCode);
    }
}
