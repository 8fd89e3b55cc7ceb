/*
 * Holds the result codes used inside the kit install SDK and translates them into the codes handed
 * out by changeErrorInfo. A static map built once at class load lists the codes that translate
 * directly. Some keep their value, such as 101 to 106 and 108 to 111, and others are renamed, such
 * as 54 to 10 or 107 to 70. Codes not in the map go to otherErrorCode, which puts each one in
 * either the inner-error or the other-error bucket.
 */
package com.huawei.hms.kitinstall.internal;

import android.os.Bundle;

import java.util.HashMap;

class KitInstallCode {

    /**
     * CODE_OK and PUB_INSTALL_KITS_SUCCESS share the value 0, so both translate to OUT_SUCCESS
     * through the single map entry for 0.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    /**
     * 调用IPC接口成功
     */
    public static final int PUB_INSTALL_KITS_SUCCESS = 0;

    /**
     * Of the codes 51 to 60, only 54 and 60 have map entries; 51, 52, 53, 55, 56, 58 and 59 go
     * through otherErrorCode and come out as OUT_OTHER_ERROR (50).
     */
    public static final int PUB_COPY_KITS_FAILED = 54;

    public static final int PUB_GET_FILE_INVALID_PATH = 51;
    public static final int PUB_GET_FILE_URI_FAILED = 52;
    public static final int PUB_GET_FILE_RESULT_NULL = 53;
    public static final int PUB_INSTALL_KITS_EMPTY = 55;
    public static final int PUB_INSTALL_KITS_FAILED = 56;
    public static final int PUB_INSTALL_KITS_FREQUENTLY = 58;
    public static final int PUB_INSTALL_KITS_CONNECTION_ERROR = 60;
    public static final int PUB_INSTALL_KITS_CONTEXT_NULL = 59;

    public static final int KIT_INSTALL_PARAM_INVALID = 100;
    public static final int KIT_INSTALL_NOT_READY = 101;
    public static final int KIT_INSTALL_UPDATING = 102;
    public static final int KIT_INSTALL_SIGN_CHECK_ERROR = 103;
    public static final int KIT_INSTALL_COPY_ERROR = 104;
    public static final int KIT_INSTALL_FAILED = 105;
    public static final int KIT_INSTALL_INSTALLED = 106;
    public static final int KIT_INSTALL_NOT_INSTALLED = 107;
    public static final int KIT_INSTALL_QUERY_FAILED = 108;
    public static final int KIT_INSTALL_VALID_FAILED = 109;
    public static final int KIT_INSTALL_PARTIAL_FAILED = 110;
    public static final int KIT_INSTALL_PARTIAL_VALID_FAILED = 111;

    /**
     * Outward values that changeErrorInfo returns for the internal codes mapped to them.
     */
    private static final int OUT_SUCCESS = 0;
    private static final int OUT_FAILED = -1;
    private static final int OUT_CONNECTION_ERROR = 80;
    private static final int OUT_COPY_FAILED = 10;
    private static final int OUT_INSTALL_FAILED = 20;
    private static final int OUT_INNER_ERROR = 30;
    private static final int OUT_PARAMETER_ERROR = 40;
    private static final int OUT_OTHER_ERROR = 50;
    private static final int OUT_NOT_INSTALLED = 70;
    private static final int OUT_INSTALLED = 60;

    /**
     * Bounds used by otherErrorCode: a code of 1000 or more, or from 1 to 3, counts as an inner
     * error.
     */
    private static final int HMS_ERROR_CODE = 1000;
    private static final int HMS_ERROR_ONE = 0;
    private static final int HMS_ERROR_FOUR = 4;
    private static final int HMS_ERROR_UPDATE = 1212;

    /**
     * Written only in the static block below and read afterwards; class initialization publishes
     * it before any lookup can run.
     */
    private static HashMap<Integer,Integer> errorCodeMap = new HashMap<Integer, Integer>();

    static {
        errorCodeMap.put(CODE_FAILED,OUT_FAILED);
        errorCodeMap.put(PUB_INSTALL_KITS_SUCCESS,OUT_SUCCESS);
        errorCodeMap.put(PUB_COPY_KITS_FAILED,OUT_COPY_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARAM_INVALID,OUT_PARAMETER_ERROR);
        // 1212 maps to itself, so it is returned as 1212 rather than falling into the
        // 1000-and-above inner-error range.
        errorCodeMap.put(HMS_ERROR_UPDATE,HMS_ERROR_UPDATE);
        errorCodeMap.put(PUB_INSTALL_KITS_CONNECTION_ERROR,OUT_CONNECTION_ERROR);
        errorCodeMap.put(KIT_INSTALL_NOT_READY,KIT_INSTALL_NOT_READY);
        errorCodeMap.put(KIT_INSTALL_UPDATING,KIT_INSTALL_UPDATING);
        errorCodeMap.put(KIT_INSTALL_SIGN_CHECK_ERROR,KIT_INSTALL_SIGN_CHECK_ERROR);
        errorCodeMap.put(KIT_INSTALL_COPY_ERROR,KIT_INSTALL_COPY_ERROR);
        errorCodeMap.put(KIT_INSTALL_FAILED,KIT_INSTALL_FAILED);
        errorCodeMap.put(KIT_INSTALL_INSTALLED,KIT_INSTALL_INSTALLED);
        errorCodeMap.put(KIT_INSTALL_NOT_INSTALLED,OUT_NOT_INSTALLED);
        errorCodeMap.put(KIT_INSTALL_QUERY_FAILED,KIT_INSTALL_QUERY_FAILED);
        errorCodeMap.put(KIT_INSTALL_VALID_FAILED,KIT_INSTALL_VALID_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARTIAL_FAILED,KIT_INSTALL_PARTIAL_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARTIAL_VALID_FAILED,KIT_INSTALL_PARTIAL_VALID_FAILED);
    }

    /**
     * Example: 107 maps to 70, -1 to -1 and 1212 to itself, while the unmapped 2000 becomes 30 and
     * the unmapped -5 becomes 50.
     */
    public static int changeErrorInfo(int errorCode,Bundle bean) {
        if (errorCodeMap.containsKey(errorCode)) {
            return errorCodeMap.get(errorCode);
        }
        return otherErrorCode(errorCode,bean);
    }

    private static int otherErrorCode(int errorCode,Bundle bean) {
        // Zero never gets here because it is mapped; negatives and 4 to 999 fall through to
        // OUT_OTHER_ERROR.
        if (errorCode >= HMS_ERROR_CODE || (errorCode > HMS_ERROR_ONE && errorCode < HMS_ERROR_FOUR)) {
            return OUT_INNER_ERROR;
        }
        return OUT_OTHER_ERROR;
    }
}
