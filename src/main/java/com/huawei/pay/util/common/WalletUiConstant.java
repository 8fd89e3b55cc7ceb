/*
 * Holds shared constants: a version code, a package name, a 1/0 enabled-disabled flag pair, and
 * two runs of request codes, 10001 to 10008 and 10050 to 10057, each named after its own value.
 */
package com.huawei.pay.util.common;

public class WalletUiConstant {
    public static final int HMS_VERSION_CODE = 20605000;
    public static final String HWID_PACKAGE_NAME = "com.huawei.hwid";
    /**
     * Any int other than 1 or 0 matches neither flag constant.
     */
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;
    /**
     * Each request code equals the number in its name, so all sixteen are distinct, and a name
     * says nothing about what the code is for.
     */
    public static final int REQUEST_CODE_10001 = 10001;
    public static final int REQUEST_CODE_10002 = 10002;
    public static final int REQUEST_CODE_10003 = 10003;
    public static final int REQUEST_CODE_10004 = 10004;
    public static final int REQUEST_CODE_10005 = 10005;
    public static final int REQUEST_CODE_10006 = 10006;
    public static final int REQUEST_CODE_10007 = 10007;
    public static final int REQUEST_CODE_10008 = 10008;
    public static final int REQUEST_CODE_10050 = 10050;
    public static final int REQUEST_CODE_10051 = 10051;
    public static final int REQUEST_CODE_10052 = 10052;
    public static final int REQUEST_CODE_10053 = 10053;
    public static final int REQUEST_CODE_10054 = 10054;
    public static final int REQUEST_CODE_10055 = 10055;
    public static final int REQUEST_CODE_10056 = 10056;
    public static final int REQUEST_CODE_10057 = 10057;
}
