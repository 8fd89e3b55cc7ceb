/*
 * Static helpers that hide most characters of a name, an 18-character ID number and an 11-digit
 * phone number for display. In right-to-left layouts the visible head and tail swap sides.
 */
package com.huawei.wallet.bankcard.uprealname.util;

import androidx.annotation.NonNull;

import com.huawei.wallet.util.RtlUtil;

public final class UPRealNameUtil {
    public static final int MASK_HEAD_LENGTH = 3;
    public static final int MASK_TAIL_LENGTH = 4;
    public static final int NAME_MASK_STYLE = 1;
    public static final int PHONE_MASK_STYLE = 1;

    /**
     * Keeps only the last character: "AB" gives "*B", and any longer name such as "ABCD" gives
     * "**D". Null or a single character gives an empty string.
     */
    public static String maskName(String key) {
        if (key == null || key.length() < 2) {
            return "";
        }
        String tempName = key.substring(key.length() - 1);
        if (key.length() == 2) {
            return "*" + tempName;
        }
        return "**" + tempName;
    }

    /**
     * Any length other than exactly 18 gives an empty string. Otherwise the first and last
     * characters surround 16 stars, so 18 characters in and 18 out.
     */
    public static String maskIdCard(String key) {
        if (key == null || key.length() != 18) {
            return "";
        }
        String maskId;
        String head = key.substring(0, 1);
        String tail = key.substring(key.length() - 1);
        if (RtlUtil.isRtl()) {
            maskId = tail + "****************" + head;
        } else {
            maskId = head + "****************" + tail;
        }
        return maskId;
    }

    /**
     * Keeps the first 3 and last 4 digits: "13812345678" gives "138****5678". Any other length is
     * returned unchanged.
     */
    public static String maskPhone(String key) {
        if (key.length() != 11) {
            return key;
        }
        String head = key.substring(0, 3);
        String newPhone;
        String tail = key.substring(key.length() - 4);
        if (RtlUtil.isRtl()) {
            newPhone = tail + "****" + head;
        } else {
            newPhone = head + "****" + tail;
        }
        return newPhone;
    }

    /**
     * Recognizes maskIdCard output by its 18-character length and its run of 16 stars.
     */
    public static boolean isMaskedId(@NonNull String idCard) {
        return idCard.length() == 18 && idCard.contains("****************");
    }
}
