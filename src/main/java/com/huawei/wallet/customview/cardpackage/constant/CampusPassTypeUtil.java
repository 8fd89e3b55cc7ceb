/*
 * Classifies pass type strings as campus passes by prefix or exact match. isCampusPackage is the
 * broad test, isCampusCardPackage accepts only the campus card prefix, and isCampusSubType needs
 * that prefix plus a dot. Each of them returns false for null, and the three alias methods at the
 * end forward to the first two.
 */
package com.huawei.wallet.customview.cardpackage.constant;

public class CampusPassTypeUtil {
    public static final String CAMPUS_CARD_PREFIX = "hwpass.campuscard";
    public static final String CAMPUS_PREFIX = "Campus_";
    public static final String CAMPUS_SYNJONES = "Campus_Synjones";
    public static final String CAMPUS_NEWCAPEC = "Campus_Newcapec";
    public static final String CAMPUS_SUPWISDOM = "Campus_Supwisdom";
    public static final String SYNJONES_PACKAGE = "hwpass.Synjones";
    public static final String NEWCAPEC_PACKAGE = "hwpass.Newcapec";
    public static final String SUPWISDOM_PACKAGE = "hwpass.Supwisdom";
    public static final String NUAA_PACKAGE = "hwpass.campuscard.nuaa";
    public static final String PKUECARD_PACKAGE = "hwpass.campuscard.pkuecard";

    public static boolean isCampusPackage(String card_type) {
        if (null == card_type) {
            return false;
        }

        // Any one clause is enough. For example "hwpass.campuscard.nuaa" passes through the prefix
        // clause and "Campus_Synjones" through the "Campus_" prefix, while the two exact-match
        // package strings are accepted without either prefix.
        if (card_type.startsWith(CAMPUS_CARD_PREFIX)
                || card_type.equals(SYNJONES_PACKAGE)
                || card_type.equals(NEWCAPEC_PACKAGE)
                || card_type.startsWith(CAMPUS_PREFIX)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCampusCardPackage(String card_type) {
        if (null == card_type) {
            return false;
        }

       return card_type.startsWith(CAMPUS_CARD_PREFIX);
    }

    /**
     * A sub type sits under the campus card pass type, such as NUAA_PACKAGE or PKUECARD_PACKAGE;
     * the bare campus card type itself is not one.
     */
    public static boolean isCampusSubType(String cardType) {
        // The dot is part of the required prefix, so "hwpass.campuscardx" fails while
        // "hwpass.campuscard.nuaa" passes.
        return cardType != null && cardType.startsWith(CAMPUS_CARD_PREFIX + ".");
    }

    // Names callers use for the checks above.
    public static boolean isCampusPassType(String cardType) { return isCampusPackage(cardType); }
    public static boolean isCampusPass(String cardType) { return isCampusPackage(cardType); }
    public static boolean isCampusCard(String cardType) { return isCampusCardPackage(cardType); }
}
