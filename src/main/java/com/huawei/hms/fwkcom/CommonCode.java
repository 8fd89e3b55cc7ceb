/*
 * Integer result codes for HMS framework calls: OK and ERROR give a top-level outcome, and
 * ErrorCode holds detailed codes grouped by numeric range. Codes from ERROR_CODE_FRAMEWORK_MIN to
 * ERROR_CODE_FRAMEWORK_MAX form the framework block, and the nine-digit 90713xxxx values form a
 * separate set.
 */
package com.huawei.hms.fwkcom;

public interface CommonCode {
    int ERROR = 1;

    int OK = 0;

    /**
     * Defines the error codes in HMS Core.
     */
    interface ErrorCode {
        /**
         * ACTIVITY_NOT_FOUND, APP_ROUTER_JSON_ERROR, GET_PKG_NAME_ERROR, INVALID_SCHEME and
         * UNIQUEID_NOT_FOUND take 907138000 to 907138004, a run apart from the 907135xxx codes.
         */
        int ACTIVITY_NOT_FOUND = 907138002;

        int APP_ROUTER_JSON_ERROR = 907138000;

        int ARGUMENTS_INVALID = 907135000;

        int DEVICE_POLICY_INTERCEPTOR = 907135901;

        /**
         * Base of the 1300 block. The lookup failures below are offsets from it: 1306 to 1312 for
         * activities and 1313 to 1319 for services.
         */
        int ERROR_CODE_AMS = 1300;

        int ERROR_CODE_AUTH_FAILED = 1217;

        int ERROR_CODE_BINDER = 1234;

        int ERROR_CODE_FRAMEWORK_BREAKER = 1214;

        /**
         * 1999 closes the range opened by ERROR_CODE_FRAMEWORK_MIN; ERROR_CODE_HMS_OTHER at 2000
         * lies just outside it.
         */
        int ERROR_CODE_FRAMEWORK_MAX = 1999;

        /**
         * 1000-1999 HMS framework error
         * */
        int ERROR_CODE_FRAMEWORK_MIN = 1000;

        int ERROR_CODE_FRAMEWORK_NOT_READY = 1201;

        int ERROR_CODE_FRAMEWORK_UPDATING = 1200;

        int ERROR_CODE_GET_ACTIVITY_COMPONENT_NAME_INVALID_PARAMETERS = 1309; //(1300+9)

        int ERROR_CODE_GET_ACTIVITY_INTENT_INVALID_PARAMETERS = 1307; //(1300+7)

        int ERROR_CODE_GET_ACTIVITY_NOT_FOUND = 1308; //(1300+8)

        int ERROR_CODE_GET_ACTIVITY_NO_AVAILABLE_STUB_IN_ALL_PROCESS = 1311; //(1300+11)

        int ERROR_CODE_GET_ACTIVITY_NO_AVAILABLE_STUB_IN_REQUESTED_PROCESS = 1312; //(1300+12)

        int ERROR_CODE_GET_ACTIVITY_NO_ENOUGH_PROCESS = 1310; //(1300+10)

        int ERROR_CODE_GET_ACTIVITY_STUB_NOT_FOUND = 1306; //(1300+6)

        int ERROR_CODE_GET_KIT_COMPONENT_NOT_FOUND = 1301;

        int ERROR_CODE_GET_SERVICE_COMPONENT_NAME_INVALID_PARAMETERS = 1316; //(1300+16)

        int ERROR_CODE_GET_SERVICE_INTENT_INVALID_PARAMETERS = 1314; //(1300+14)

        int ERROR_CODE_GET_SERVICE_NOT_FOUND = 1315; //(1300+15)

        int ERROR_CODE_GET_SERVICE_NO_AVAILABLE_STUB_IN_ALL_PROCESS = 1318; //(1300+18)

        int ERROR_CODE_GET_SERVICE_NO_AVAILABLE_STUB_IN_REQUESTED_PROCESS = 1319; //(1300+19)

        int ERROR_CODE_GET_SERVICE_NO_ENOUGH_PROCESS = 1317; //(1300+17)

        int ERROR_CODE_GET_SERVICE_STUB_NOT_FOUND = 1313; //1300+13

        int ERROR_CODE_HIDDENAPI = 1233;

        int ERROR_CODE_HMS_OTHER = 2000;

        int ERROR_CODE_INTENT_INVALID_PARAMETERS = 1302;

        int ERROR_CODE_KAC = 1500;

        int ERROR_CODE_KAC_NOT_READY = 1501; // (1500+1)

        int ERROR_CODE_KIT_BREAKER = 1213;

        int ERROR_CODE_KIT_NEED_UPDATE = 1212;

        int ERROR_CODE_LOAD_SO = 1231;

        int ERROR_CODE_MEMORY_OVER_LIMIT = 1215;

        int ERROR_CODE_NO_AVAILABLE_HIGH_PRIORITY_STUB = 1305;

        int ERROR_CODE_OTHER = 1600;

        int ERROR_CODE_PARAMETER_INVALID = 1210;

        int ERROR_CODE_PMS = 1400;

        int ERROR_CODE_REFLECTION = 1232;

        int ERROR_CODE_REQUEST_NOT_EXIST = 1216;

        /**
         * The runtime codes step by ten from 1230 to 1260, while the AMS, PMS, KAC and OTHER bases
         * step by a hundred from 1300 to 1600.
         */
        int ERROR_CODE_RUNTIME_AMS = 1230;

        int ERROR_CODE_RUNTIME_KAC = 1250;

        int ERROR_CODE_RUNTIME_OTHER = 1260;

        int ERROR_CODE_RUNTIME_PMS = 1240;

        int ERROR_CODE_SESSION_ERROR = 1304;

        int ERROR_CODE_SESSION_INVALID = 1211;

        int ERROR_CODE_STATEMENT_NOT_AGREED = 1320;

        int ERROR_CODE_STUB_NOT_FOUND = 1303;

        int GET_PKG_NAME_ERROR = 907138001;

        int GET_SCOPE_ERROR = 907135700;

        /**
         * Get Scope return agreement and Scope list network error.
         */
        int GET_SCOPE_NETWORK_ERROR = 907135704;

        /**
         * Internal error
         */
        int INTERNAL_ERROR = 907135001;

        int INVALID_SCHEME = 907138003;

        int KIT_NOT_EXIST = 907135900;

        /**
         * Highest value in the 907135xxx run. ARGUMENTS_INVALID at 907135000, KIT_NOT_EXIST at
         * 907135900 and the other 907135xxx codes fall at or below it.
         */
        int MAX_FRAMEWORK_ERROR = 907135999;

        /**
         * Single or multiple parameters named invalid.
         */
        int NAMING_INVALID = 907135002;

        int UNIQUEID_NOT_FOUND = 907138004;
    }

}
