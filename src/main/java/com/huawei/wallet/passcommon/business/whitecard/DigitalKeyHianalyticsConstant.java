/*
 * Constants for digital key analytics: event ID strings, the entrance channel number, success and
 * result code strings, and a static map from code strings to English descriptions. The description
 * map is filled once when CodeDescribe is loaded and includes the SuccessCode values as keys, so
 * success codes also have descriptions. getCodeDescriptions hands out that same map instance.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import java.util.HashMap;

/**
 * ccc数字钥匙埋点常量类
 *
 */
public class DigitalKeyHianalyticsConstant {

    /**
     * EventID 埋点数据常量
     *
     */
    public static class EventID {
        /**
         * DigitalKeyReportManager.reportKeyEvent reports every key event under EVENT_261002.
         */
        public static final String EVENT_261001 = "Wallet_261001";

        public static final String EVENT_261002 = "Wallet_261002";

        public static final String EVENT_261003 = "Wallet_261003";

        public static final String EVENT_261004 = "Wallet_261004";
    }

    /**
     * code 描述
     */
    public static class CodeDescribe {
        /**
         * Double-brace initialization: an anonymous HashMap subclass whose instance initializer
         * runs the puts below once, when CodeDescribe is first initialized.
         */
        public static final HashMap<String, String> CODE_DESCRIPTIONS = new HashMap<String, String>() {
            {
                // Keys are exact strings, so a lookup must match their case and length;
                // DigitalKeyReportManager.reportErrorInfo strips every F from such codes before
                // reporting them.
                put("F0100000", "wallet has not installed");
                put("F0110001", "device rom low");
                put("F0110002", "app version low");
                put("F0110003", "device rom and app version not support");
                put("F0110004", "device not support");
                put("F0110005", "Insufficient chip space");
                put("F0110006", "only owner use");
                put("F1100000", "not accept AgreementForLicense or not Login HUAWEI ID");
                put("F1100001", "not accept as user is child");
                put("F2110000", "get ccc dics failed");
                put("F2110001", "applyDigitalKey failed");
                put("F2110002", "getPassJWEData failed");
                put("F2110003", "addPassByJwtToServer failed");
                put("F2110004", "downLoadPassData failed");
                put("F2110005", "Wallet Server Overload");
                put("F2100006", "No network");
                put("F2100007", "Vehicle OEM Server Unreachable");
                put("F3100000", "params has empty element");
                put("F3100001", "User cancel OP");
                put("F3100002", "OP Already in progress");
                put("F3110001", "Execute apdu failed");
                put("F3110002", "TA Exception");
                put("F3110003", "File System Exception");
                put("F3000000", "Vehicle paired");
                put("F3000001", "NFC link lost");
                put("F3001200", "no specific reason");
                put("F3001201", "no matching SPAKE2+ version found between vehicle and device");
                put("F3001202", "no matching Digital Key applet protocol version found between vehicle and device");
                put("F3001203", "pairing failed due to timeout of timer 1");
                put("F3001204", "pairing failed due to timeout of timer 2");
                put("F3001205", "pairing failed due to timeout of timer 3");
                put("F3001206", "pairing failed due to timeout of timer 4");
                put("F3001208", "preconditions for owner pairing not fulfilled");
                put("F3001209", "evidence verification on vehicle side failed");
                put("F300120A", "wrong Digital Key configuration");
                put("F300120B", "certificate verification failed");
                put("F300120C", "curve point X zero or invalid");
                put("F300120D", "error counter limit for wrong pairing password is exceeded, new pairing password needed");
                put("F300127F", "pairing failed due to response data or format error of previous command");
                put("F3010000", "notify_endpoint_not_found_fast");
                put("F3020001", "notify_endpoint_not_found_standard");
                put("F3030002", "notify_user_authentication_not_performed");
                put("F3050003", "notify_fast_kpersistent_established with nvm.endpoint.identifier");
                put("F3060004", "notify_fast_kpersistent_not_established with nvm.endpoint.identifier");
                put("F3070005", "notify_vehicle_authentication_failed");
                put("F3090006", "notify_endpoint_not_found_presence");
                put("F30E0000", "no information provided");
                put("F30E0001", "public key not found");
                put("F30E0002", "public key expired");
                put("F30E0003", "public key not trusted");
                put("F30E0004", "invalid signature");
                put("F30E0005", "invalid channel");
                put("F30E0006", "invalid data format");
                put("F30E0007", "invalid data content");
                put("F30E0191", "End, key is not tracked, key sharing is not possible, and the owner needs to go online to track the key before using it");
                put("F40000001", "key not activated");
                put("F40000002", "not delete last key");
                put("F40000003", "not delete single key");
                put("F40000004", "not delete pass");
                put("F40000005", "not report delete digital key");
                put("F40000006", "not delete success");

                // Success entries reuse the SuccessCode constants as keys, so changing a code
                // there also changes its lookup key here.
                put(SuccessCode.CLAIM_SUCCESS, "claim digital key success");
                put(SuccessCode.FIRST_SESSION_SUCCESS, "first session success");
                put(SuccessCode.SECOND_SESSION_SUCCESS, "second session success");
                put(SuccessCode.KEY_SUPPORT_SUCCESS, "digital key support success");
                put(SuccessCode.OPEN_IN_WALLET_SUCCESS, "open in wallet success");
                put(SuccessCode.CREATE_KEY_SUCCESS, "create digital key success");
                put(SuccessCode.GET_KEY_SUCCESS, "get digital key success");
                put(SuccessCode.LIST_KEY_IDS_SUCCESS, "list digital key ids success");
                put(SuccessCode.GET_KEY_BY_READER_ID_SUCCESS, "get digital key by reader id success");
                put(SuccessCode.DELETE_KEY_SUCCESS, "delete digital key success");
            }
        };

        /**
         * Returns the shared map itself rather than a copy, so a put or remove by any caller
         * changes what every later lookup sees.
         */
        public static HashMap<String, String> getCodeDescriptions() {
            return CODE_DESCRIPTIONS;
        }
    }


    /**
     * 入口渠道值
     */
    public static class EntranceChannel {
        /**
         * Passed as the channel id to each createSceneInfo call in DigitalKeyReportManager's
         * instance methods.
         */
        public static final int ENTRANCE_CHANNEL_ID = 20;
    }

    /**
     * Four-digit success codes, each ending in 99, which also serve as keys in CodeDescribe.
     */
    public static class SuccessCode {
        public static final String CLAIM_SUCCESS = "9099";
        public static final String FIRST_SESSION_SUCCESS = "9199";
        public static final String SECOND_SESSION_SUCCESS = "9299";
        public static final String KEY_SUPPORT_SUCCESS = "9399";
        public static final String OPEN_IN_WALLET_SUCCESS = "9499";
        public static final String CREATE_KEY_SUCCESS = "9599";
        public static final String GET_KEY_SUCCESS = "9699";
        public static final String LIST_KEY_IDS_SUCCESS = "9799";
        public static final String GET_KEY_BY_READER_ID_SUCCESS = "9899";
        public static final String DELETE_KEY_SUCCESS = "9999";
    }

    /**
     * RESULT_SUCCESS and RESULT_OK share the value "0", so an equals check against either matches
     * the same result.
     */
    public static class ResultCode {
        public static final String RESULT_SUCCESS = "0";
        public static final String RESULT_FAILED = "-1";
        public static final String RESULT_ERROR = "-2";
        public static final String RESULT_OK = "0";
        public static final String RESULT_CODE_001 = "001";
        public static final String RESULT_CODE_002 = "002";
    }

}
