/*
 * Constant tables for QR-code analytics: six event ids, string result codes, and EventCode values
 * that EventResultDes maps to readable descriptions. QrCodeBiEventReportUtil looks up an error
 * code in that map to build the description it sends, and it checks EVENT_ID_5 to decide when to
 * cache a value. All values are strings, so lookups must use the string form of a code.
 */
package com.huawei.wallet.report;

import java.util.HashMap;

public class QrCodeHianalyticeConstant {
    /**
     * These ids are sent as analytics event names; reports under EVENT_ID_5 also update the cached
     * value in QrCodeBiEventReportUtil.
     */
    public static class EventID {
        public static final String EVENT_ID_1 = "Wallet_363001";

        public static final String EVENT_ID_2 = "Wallet_363002";

        public static final String EVENT_ID_3 = "Wallet_363003";

        public static final String EVENT_ID_4 = "Wallet_363004";

        public static final String EVENT_ID_5 = "Wallet_363005";

        public static final String EVENT_ID_6 = "Wallet_363006";
    }

    /**
     * By name, the codes fall into groups: entry-point icons, code value download outcomes, code
     * rule match outcomes, per-channel enter codes, per-type codes, and scan and pay timing. Every
     * constant here has exactly one entry in EventResultDes, and no two constants share a value.
     */
    public static class EventCode {
        public static final String CODE_VALUE_DOWNLOAD_CANCEL_IN_EFFECT = "3623";
        public static final String CODE_VALUE_DOWNLOAD_CANCEL_NOT_CHINA = "3622";
        public static final String CODE_VALUE_DOWNLOAD_FAIL = "3624";
        public static final String CODE_VALUE_DOWNLOAD_SUCCESS = "3621";
        public static final String DOOR_KEY_TYPE = "3657";
        public static final String EMERGENCY_PAY_TOOLBAR_ICON = "3615";
        public static final String FIRST_PAGE_TOOLBAR_ICON = "3611";
        public static final String HUAWEI_CARD_TYPE = "3658";
        public static final String HUAWEI_CONTACTS_TYPE = "3659";
        public static final String LAUNCHER_SHORTCUT_ICON = "3614";
        public static final String NORMAL_TYPE = "3661";
        public static final String PAY_TIME = "3702";
        public static final String RECEIPT_TYPE = "3660";
        public static final String RULE_MATCHED_BY_PLATFORM = "3634";
        public static final String RULE_MATCHED_BY_WALLET = "3635";
        public static final String RULE_MATCH_NO_RULES = "3631";
        public static final String RULE_MATCH_NO_VALID_QR = "3633";
        public static final String RULE_MATCH_ZERO_RULES = "3632";
        public static final String SCAN_TIME = "3701";
        public static final String SWIPE_PAGE_BANK_CARD_ICON = "3613";
        public static final String SWIPE_PAGE_TOOLBAR_ICON = "3612";
        public static final String UNION_MERCHANT_ENTER = "3645";
        public static final String UNION_MERCHANT_TYPE = "3655";
        public static final String UNION_PAY_ENTER = "3644";
        public static final String UNION_PAY_TYPE = "3654";
        public static final String WECHAT_MERCHANT_ENTER = "3642";
        public static final String WECHAT_MERCHANT_TYPE = "3652";
        public static final String WECHAT_PERSONAL_ENTER = "3641";
        public static final String WECHAT_PERSONAL_TYPE = "3651";
        public static final String WHITE_CARD_TYPE = "3656";
        public static final String ALIPAY_TYPE = "3653";
        public static final String ALIPAY_ENTER = "3643";
    }

    public static class EventResultDes {
        /**
         * Filled once, by the instance initializer of an anonymous HashMap subclass, when
         * EventResultDes is first loaded. Each channel's enter code and type code map to the same
         * text, so the description alone does not show which of the two was reported.
         */
        public static final HashMap<String, String> DESCRIPTIONS = new HashMap<String, String>() {
            {
                put(QrCodeHianalyticeConstant.EventCode.FIRST_PAGE_TOOLBAR_ICON, "FirstPageToolbarIcon");
                put(QrCodeHianalyticeConstant.EventCode.SWIPE_PAGE_TOOLBAR_ICON, "SwipePageToolbarIcon");
                put(QrCodeHianalyticeConstant.EventCode.SWIPE_PAGE_BANK_CARD_ICON, "SwipePageBankCardIcon");
                put(QrCodeHianalyticeConstant.EventCode.LAUNCHER_SHORTCUT_ICON, "LauncherShortCutIcon");
                put(QrCodeHianalyticeConstant.EventCode.EMERGENCY_PAY_TOOLBAR_ICON, "EmergencyPayToolbarIcon");
                put(QrCodeHianalyticeConstant.EventCode.CODE_VALUE_DOWNLOAD_SUCCESS, "Code value download success.");
                put(QrCodeHianalyticeConstant.EventCode.CODE_VALUE_DOWNLOAD_CANCEL_NOT_CHINA, "Code value download cancel because it isn't in China.");
                put(QrCodeHianalyticeConstant.EventCode.CODE_VALUE_DOWNLOAD_CANCEL_IN_EFFECT, "Code value download cancel because it is still in effect.");
                put(QrCodeHianalyticeConstant.EventCode.CODE_VALUE_DOWNLOAD_FAIL, "Code value download fail.");
                // The three match failures have separate texts: no rules on either side, zero
                // current rules, or no valid QR code in the chosen picture.
                put(QrCodeHianalyticeConstant.EventCode.RULE_MATCH_NO_RULES, "Failed to match.The code rule.The code value platform and wallet do not have code value rules.");
                put(QrCodeHianalyticeConstant.EventCode.RULE_MATCH_ZERO_RULES, "Failed to match.The number of current code value rules is 0.");
                put(QrCodeHianalyticeConstant.EventCode.RULE_MATCH_NO_VALID_QR, "Failed to match.The code rule.The selected picture does not have a valid QR code.");
                put(QrCodeHianalyticeConstant.EventCode.RULE_MATCHED_BY_PLATFORM, "The code rule is matched successfully by platform.");
                put(QrCodeHianalyticeConstant.EventCode.RULE_MATCHED_BY_WALLET, "The code rule is matched successfully by wallet.");
                put(QrCodeHianalyticeConstant.EventCode.WECHAT_PERSONAL_ENTER, "WechatPersonal");
                put(QrCodeHianalyticeConstant.EventCode.WECHAT_MERCHANT_ENTER, "WechatMerchant");
                put(QrCodeHianalyticeConstant.EventCode.ALIPAY_ENTER, "Alipay");
                put(QrCodeHianalyticeConstant.EventCode.UNION_PAY_ENTER, "UnionPay");
                put(QrCodeHianalyticeConstant.EventCode.UNION_MERCHANT_ENTER, "UnionPayMerchant");
                put(QrCodeHianalyticeConstant.EventCode.WECHAT_PERSONAL_TYPE, "WechatPersonal");
                put(QrCodeHianalyticeConstant.EventCode.WECHAT_MERCHANT_TYPE, "WechatMerchant");
                put(QrCodeHianalyticeConstant.EventCode.ALIPAY_TYPE, "Alipay");
                put(QrCodeHianalyticeConstant.EventCode.UNION_PAY_TYPE, "UnionPay");
                put(QrCodeHianalyticeConstant.EventCode.UNION_MERCHANT_TYPE, "UnionPayMerchant");
                put(QrCodeHianalyticeConstant.EventCode.WHITE_CARD_TYPE, "WhiteCard");
                put(QrCodeHianalyticeConstant.EventCode.DOOR_KEY_TYPE, "DoorKey");
                put(QrCodeHianalyticeConstant.EventCode.HUAWEI_CARD_TYPE, "HuaweiCard");
                put(QrCodeHianalyticeConstant.EventCode.HUAWEI_CONTACTS_TYPE, "HuaweiContacts");
                put(QrCodeHianalyticeConstant.EventCode.RECEIPT_TYPE, "Receipt");
                put(QrCodeHianalyticeConstant.EventCode.NORMAL_TYPE, "Normal");
                put(QrCodeHianalyticeConstant.EventCode.SCAN_TIME, "ScanTime");
                put(QrCodeHianalyticeConstant.EventCode.PAY_TIME, "PayTime");
            }
        };

        /**
         * Returns the live static map rather than a copy, so a put or remove by any caller changes
         * the descriptions that every later report uses. A get for an unlisted code returns null.
         */
        public static HashMap<String, String> getDescriptions() {
            return DESCRIPTIONS;
        }
    }

    /**
     * These result codes are strings; SUCCESS is "0" and the two error codes are padded to three
     * digits, so compare them with equals, not as numbers.
     */
    public static class ResultCode {
        public static final String ERROR_CODE_001 = "001";
        public static final String ERROR_CODE_002 = "002";
        public static final String SUCCESS = "0";
    }
}
