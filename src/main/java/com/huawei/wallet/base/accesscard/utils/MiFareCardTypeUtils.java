package com.huawei.wallet.base.accesscard.utils;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Locale;

/**
 * Reads and rewrites the copy card type held inside a Mifare card info (MCARDINFO) hex string.
 * The card info is an "EF82" TLV with a two-byte length; its first simple TLVs are 84 (flags and
 * card type code) and 85 (one byte: the copy card type), followed by the sector TLVs.
 */
public class MiFareCardTypeUtils {
    private static final String TAG = "MiFareCardTypeUtils";

    private static final String HEAD_EF = "EF82";

    private static final String TAG_COPY_CARD_TYPE = "85";

    /** Header "EF82" plus the two-byte length, in hex chars. */
    private static final int HEAD_LENGTH = 8;

    private MiFareCardTypeUtils() {
    }

    /**
     * Gives the card info with its copy card type (tag 85) set to logicCardType, a two-hex-digit
     * type such as "08". Returns "" when nothing needs changing: an empty or malformed input, a
     * card info without tag 85, or one that already holds that type.
     */
    public static String getNewCardInfo(String logicCardType, String cardInfo) {
        if (TextUtils.isEmpty(logicCardType) || logicCardType.length() != 2 || TextUtils.isEmpty(cardInfo)
                || !cardInfo.toUpperCase(Locale.ROOT).startsWith(HEAD_EF)) {
            LogC.i(TAG, "getNewCardInfo invalid param", false);
            return "";
        }
        int index = HEAD_LENGTH;
        try {
            // Walk the leading one-byte-tag, one-byte-length TLVs until tag 85 is found.
            while (index + 4 <= cardInfo.length()) {
                String tag = cardInfo.substring(index, index + 2).toUpperCase(Locale.ROOT);
                int length = Integer.parseInt(cardInfo.substring(index + 2, index + 4), 16);
                int valueStart = index + 4;
                if (valueStart + length * 2 > cardInfo.length()) {
                    break;
                }
                if (TAG_COPY_CARD_TYPE.equals(tag) && length == 1) {
                    String oldType = cardInfo.substring(valueStart, valueStart + 2);
                    if (oldType.equalsIgnoreCase(logicCardType)) {
                        return "";
                    }
                    LogC.i(TAG, "getNewCardInfo copy card type " + oldType + " -> " + logicCardType, false);
                    return cardInfo.substring(0, valueStart) + logicCardType.toUpperCase(Locale.ROOT)
                            + cardInfo.substring(valueStart + 2);
                }
                // Tag 85 comes before any constructed (sector) TLV; stop there.
                if ((Integer.parseInt(tag, 16) & 0x20) != 0 || length > 0x7F) {
                    break;
                }
                index = valueStart + length * 2;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "getNewCardInfo NumberFormatException", false);
        }
        return "";
    }
}
