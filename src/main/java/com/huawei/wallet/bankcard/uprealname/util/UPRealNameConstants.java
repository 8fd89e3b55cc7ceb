/*
 * Shared constants for the real-name flow: three cancel messages, an 18-character ID length, a
 * params key, and two groups of consecutive int codes.
 */
package com.huawei.wallet.bankcard.uprealname.util;

public class UPRealNameConstants {
    public static final String AUTH_CANCEL_MSG = "auth cancel";
    public static final String FACE_CANCEL_MSG = "face cancel";
    public static final int ID_LENGTH = 18;
    public static final String REALNAME_CANCEL_MSG = "realname cancel";
    public static final String REAL_NAME_PARAMS_KEY = "real_name_params";

    /**
     * Type codes 100 to 102 do not overlap the result codes, which start at 1000.
     */
    public interface RealNameType {
        public static final int TYPE_FIRST = 100;
        public static final int TYPE_SECOND = 101;
        public static final int TYPE_THIRD = 102;
    }

    /**
     * The codes run from 1000 to 1003, but the fields are not declared in numeric order, so FOURTH
     * is 1003.
     */
    public interface UPRealNameResultCode {
        public static final int RESULT_CODE_FIRST = 1000;
        public static final int RESULT_CODE_FOURTH = 1003;
        public static final int RESULT_CODE_SECOND = 1001;
        public static final int RESULT_CODE_THIRD = 1002;
    }
}
