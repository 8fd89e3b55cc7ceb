/*
 * Groups app-wide constants in nested holders: intent action strings, nine add-card type codes
 * with their extra key, integer intent codes with string extra keys, and four numbered states.
 * Every member is a literal static final, so the compiler copies its value into each caller.
 */
package com.huawei.wallet.ui.constant;

public final class Constant {
    /**
     * Android matches intent actions by exact string, so a change here must also be made wherever
     * the same action is declared or checked.
     */
    public static final class Action {
        public static final String qrCodeScanAction = "com.huawei.oto.intent.action.QRCODE_SCAN";
        public static final String cardsManagementAction = "com.huawei.wallet.intent.action.CARDS_MANAGEMENT";
        public static final String nfcAddCardAction = "com.huawei.nfc.intent.action.NFC_ADD_CARD";
        public static final String nfcSwipeAction = "com.huawei.nfc.intent.action.NFC_SWIPE";
        public static final String nfcPaymentCodeAction = "com.huawei.nfc.intent.action.NFC_PAYMENT_CODE";
    }

    /**
     * The type codes run from 1 to 9 with no gaps; addCardTypeExtraKey is the extra name kept
     * beside them.
     */
    public static class NFCAddCardType {
        public static final int cardTypeOne = 1;
        public static final int cardTypeTwo = 2;
        public static final int cardTypeThree = 3;
        public static final int cardTypeFour = 4;
        public static final int cardTypeFive = 5;
        public static final int cardTypeSix = 6;
        public static final int cardTypeSeven = 7;
        public static final int cardTypeEight = 8;
        public static final int cardTypeNine = 9;
        public static final String addCardTypeExtraKey = "key_nfc_add_card_type";
    }

    /**
     * Across the three integer groups below every value is distinct, and 1 to 10, 13 and 54 to 59
     * are unused, so a new code taken from those cannot clash with any code in this class.
     */
    public static class IntentData {
        /**
         * intentCodeA to intentCodeT step by one from 34 to 53.
         */
        public static final int intentCodeA = 34;
        public static final int intentCodeB = 35;
        public static final int intentCodeC = 36;
        public static final int intentCodeD = 37;
        public static final int intentCodeE = 38;
        public static final int intentCodeF = 39;
        public static final int intentCodeG = 40;
        public static final int intentCodeH = 41;
        public static final int intentCodeI = 42;
        public static final int intentCodeJ = 43;
        public static final int intentCodeK = 44;
        public static final int intentCodeL = 45;
        public static final int intentCodeM = 46;
        public static final int intentCodeN = 47;
        public static final int intentCodeO = 48;
        public static final int intentCodeP = 49;
        public static final int intentCodeQ = 50;
        public static final int intentCodeR = 51;
        public static final int intentCodeS = 52;
        public static final int intentCodeT = 53;
        /**
         * The letters resume at 60, leaving 54 to 59 free: U to Z cover 60 to 65.
         */
        public static final int intentCodeU = 60;
        public static final int intentCodeV = 61;
        public static final int intentCodeW = 62;
        public static final int intentCodeX = 63;
        public static final int intentCodeY = 64;
        public static final int intentCodeZ = 65;
        /**
         * The A0 to M0 codes continue straight on from 66 to 78.
         */
        public static final int intentNumCodeA0 = 66;
        public static final int intentNumCodeB0 = 67;
        public static final int intentNumCodeC0 = 68;
        public static final int intentNumCodeD0 = 69;
        public static final int intentNumCodeE0 = 70;
        public static final int intentNumCodeF0 = 71;
        public static final int intentNumCodeG0 = 72;
        public static final int intentNumCodeH0 = 73;
        public static final int intentNumCodeI0 = 74;
        public static final int intentNumCodeJ0 = 75;
        public static final int intentNumCodeK0 = 76;
        public static final int intentNumCodeL0 = 77;
        public static final int intentNumCodeM0 = 78;
        /**
         * The low codes start at 0 with letter D, then jump to 11; there is no low code for A, B
         * or C.
         */
        public static final int intentLowCodeD = 0;
        public static final int intentLowCodeE = 11;
        public static final int intentLowCodeF = 12;
        /**
         * G resumes at 14, skipping 13, and the run ends at Z = 33, just below intentCodeA = 34.
         */
        public static final int intentLowCodeG = 14;
        public static final int intentLowCodeH = 15;
        public static final int intentLowCodeI = 16;
        public static final int intentLowCodeJ = 17;
        public static final int intentLowCodeK = 18;
        public static final int intentLowCodeL = 19;
        public static final int intentLowCodeM = 20;
        public static final int intentLowCodeN = 21;
        public static final int intentLowCodeO = 22;
        public static final int intentLowCodeP = 23;
        public static final int intentLowCodeQ = 24;
        public static final int intentLowCodeR = 25;
        public static final int intentLowCodeS = 26;
        public static final int intentLowCodeT = 27;
        public static final int intentLowCodeU = 28;
        public static final int intentLowCodeV = 29;
        public static final int intentLowCodeW = 30;
        public static final int intentLowCodeX = 31;
        public static final int intentLowCodeY = 32;
        public static final int intentLowCodeZ = 33;
        /**
         * Bundle lookups match key strings exactly, so these fields may be renamed freely but
         * their values must stay as senders and readers use them.
         */
        public static final String startFromWalletKey = "start_from_wallet";
        public static final String startFromPpsKey = "start_from_pps";
        public static final String startFromPushKey = "start_from_push";
        public static final String startFromSfOrFenvetixKey = "start_from_sf_or_fenvetix";
        public static final String startFromChinaGiftcardKey = "start_from_china_giftcard";
        public static final String startFromJunlongKey = "start_from_junlong";
        public static final String startFromTouchTagKey = "start_from_touch_tag";
        public static final String startFromZapperKey = "start_from_zapper";
        public static final String isNextPayKey = "is_next_pay";
        public static final String startFromZhunongKey = "start_from_zhunong";
        public static final String startFromRightsPlatformKey = "start_from_rights_platform";
        public static final String startFromVmallRecommendKey = "start_from_vmall_recommend";
        public static final String startFromApplyCreditCardKey = "start_from_apply_credit_card";
        public static final String startFromPurchaseKey = "start_from_0_purchage";
        public static final String huaweiPayValue = "HUAWEI_PAY";
        public static final String biInfoKey = "key_bi_info";
        public static final String enteranceKey = "key_enterance";
        public static final String cardRequestIdKey = "card_request_id";
    }

    /**
     * Interface fields are implicitly public, static and final; the four states take values 1 to
     * 4, declared out of numeric order.
     */
    public interface PetalPayStatus {
        int stateFour = 4;
        int stateOne = 1;
        int stateThree = 3;
        int stateTwo = 2;
    }
}
