/*
 * Constant tables for standard card analytics: an entrance channel number, ten event ids, string
 * result codes, and a map from numeric-string codes to readable texts. The texts cover card
 * transaction, registration, personalization, deletion and Bluetooth car key steps. DescCode names
 * two of that map's keys directly.
 */
package com.huawei.wallet.report;

import java.util.HashMap;

public class StandardCardHianalyticsConstant {
    public static class EntranceChannel {
        /**
         * Kept as an int, unlike every other code in this class, which is a String.
         */
        public static final int ENTRANCE_CHANNEL_CODE = 20;
    }

    public static class EventID {
        /**
         * Eight ids in the 251 series and one each in the 252 and 253 series; each is a full event
         * name ready to send.
         */
        public static final String EVENT_ID_251001 = "Wallet_251001";

        public static final String EVENT_ID_251002 = "Wallet_251002";

        public static final String EVENT_ID_251003 = "Wallet_251003";

        public static final String EVENT_ID_251004 = "Wallet_251004";

        public static final String EVENT_ID_251005 = "Wallet_251005";

        public static final String EVENT_ID_251006 = "Wallet_251006";

        public static final String EVENT_ID_251007 = "Wallet_251007";

        public static final String EVENT_ID_251008 = "Wallet_251008";

        public static final String EVENT_ID_252001 = "Wallet_252001";

        public static final String EVENT_ID_253001 = "Wallet_253001";
    }

    public static class CodeDescribe {
        /**
         * Keys are four-digit strings. Keys that share a leading digit and have 3 as their second
         * digit belong to one step. For most steps, the key ending in 99 holds the success text,
         * for example 1399 for requestTransaction and 6399 for confirmRegister. Each key appears
         * once, so no later put overwrites an earlier one. Lookups must pass a String, because a
         * get with an Integer finds nothing.
         */
        public static final HashMap<String, String> DESCRIPTIONS = new HashMap<String, String>() {
            {
                put("1301", "requestTransaction taCardInfo is null");
                put("1302", "requestTransaction aid is empty");
                put("1303", "requestTransaction the phone is root");
                put("1399", "requestTransaction success");
                put("2301", "transmitMessageOne taCardInfo is null");
                put("2302", "transmitMessageOne aid is empty");
                put("2303", "transmitMessageOne the phone is root");
                put("2399", "transmitMessageOne success");
                put("3301", "transmitMessageTwo taCardInfo is null");
                put("3302", "transmitMessageTwo aid is empty");
                put("3303", "transmitMessageTwo the phone is root");
                put("3399", "transmitMessageTwo success");
                put("4301", "tracation result is empty");
                put("4302", "get random failed");
                put("4303", "external auth failed");
                put("4304", "transacation failed");
                put("5301", "requestRegister aid is empty");
                put("5399", "requestRegister success");
                put("5303", "getCertificate failed");
                put("5304", "getCertificate hexStr failed");
                put("5305", "trimed str is empty");
                put("6301", "confirmRegister aid is empty");
                put("6399", "confirmRegister success");
                put("7301", "requestPersonalize aid is empty");
                put("7302", "get pass access info failed");
                put("7304", "passResponseInfo params erro");
                put("7399", "requestPersonalize success");
                put("8301", "confirmPersonalize verifyResponseSignature failed");
                put("8399", "write standardcard card success");
                put("8309", "write standardcard card failed");
                put("9301", "deleteADF: failed. aid is empty");
                put("9302", "ta is null but has cards in applet, delete applet");
                put("9303", "ta is null and no cards in applet");
                put("9304", "deleteADF: isLastADF is true");
                put("9305", "deleteADF: failed. Can't find passId in AFLFile");
                put("9307", "deleteADF: success. AFLFile is not empty");
                put("9308", "deleteADF: failed");
                put("9309", "delete expired card success in background");
                put("9310", "delete expired card fail in background");
                // The 14xx block starts a second family, about waking a third-party app over
                // Bluetooth, with 1499 as its success text.
                put("1401", "macAddress is empty");
                put("1402", "macaddress is match");
                put("1499", "third DK App is Awake success");
                put("1404", "bleTargetActivity and bleTargetPackage is empty");
                // The 24xx block records the stages of the Bluetooth car key flow, from agent
                // registration through bonding, connecting and authentication.
                put("2401", "ICCE ble car key register bleAgent");
                put("2402", "ICCE ble car key unregister bleAgent");
                put("2403", "ICCE ble car key bond trigger by user click");
                put("2404", "ICCE ble car key connect trigger by user click");
                put("2405", "ICCE ble car key connect trigger by bleagent");
                put("2406", "ICCE ble car key start connect handler");
                put("2407", "ICCE ble car key connect preCheck fail");
                put("2408", "ICCE ble car key bond internal");
                put("2409", "ICCE ble car key bond status change");
                put("2410", "ICCE ble car key receive pairing request");
                put("2411", "ICCE ble car key connect internal");
                put("2412", "ICCE ble car key connect after scan");
                put("2413", "ICCE ble car key bind third app");
                put("2414", "ICCE ble car key connecting");
                put("2415", "ICCE ble car key connected");
                put("2416", "ICCE ble car key not connect ");
                put("2417", "ICCE ble car key connect fail");
                put("2418", "ICCE ble car key auth result");
                put("2419", "ICCE ble car key 0208");
                put("2420", "ICCE ble car key 0305");
                put("2421", "ICCE ble car key 0101_80CA");
                put("2422", "ICCE ble car key 0101_8080");
                put("2423", "ICCE ble car key 0206");
                put("2424", "ICCE ble car key 0201");
                put("2425", "ICCE ble car key 0204");
                put("2426", "ICCE ble car key 0203");
                put("2430", "ICCE ble car key carctr trigger by user click");
            }
        };

        /**
         * Returns the live static map, not a copy, so a change by any caller is seen by all, and
         * an unknown key gives null.
         */
        public static HashMap<String, String> getDescriptions() {
            return DESCRIPTIONS;
        }
    }

    /**
     * String result codes, including "-1" as text; compare them with equals rather than parsing
     * them.
     */
    public static class ResultCode {
        public static final String ERROR_CODE_001 = "001";
        public static final String ERROR_CODE_002 = "002";
        public static final String ERROR_CODE_NEGATIVE_ONE = "-1";
        public static final String SUCCESS = "0";
    }

    public static class DescCode {
        /**
         * Both values are also keys in CodeDescribe, so looking them up gives the failure and
         * success texts for background deletion of expired cards.
         */
        public static final String DELETE_EXPIRED_FAIL_CODE = "9310";
        public static final String DELETE_EXPIRED_SUCCESS_CODE = "9309";
    }
}
