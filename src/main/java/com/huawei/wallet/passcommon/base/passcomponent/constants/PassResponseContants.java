/*
 * Shared pass constants: numeric error codes, file and directory names, operation keywords and a
 * retry limit. Most codes are ints, but 98005, 98006 and 98007 are Strings. Compare those with
 * equals, and convert an int returnCode to a String before matching it against them. This class
 * gives the codes no meaning beyond their values.
 */
package com.huawei.wallet.passcommon.base.passcomponent.constants;

public class PassResponseContants {
    public static final int errorCode90002 = 90002;
    public static final int errorCode90003 = 90003;
    public static final int errorCode90004 = 90004;
    public static final int errorCode90005 = 90005;
    /**
     * Includes the leading dot, as zipExtension does, so it can be appended directly to a base
     * name, e.g. name + ".hwpass".
     */
    public static final String fileExtension = ".hwpass";
    public static final int errorCode90099 = 90099;
    public static final int errorCode90013 = 90013;
    /**
     * A bare file name with no directory part; commonDirName and appDirName are likewise single
     * directory names.
     */
    public static final String configFileName = "hwpass.json";
    public static final int errorCode90010 = 90010;
    public static final int errorCode90011 = 90011;
    public static final int errorCode90012 = 90012;
    public static final int errorCode90015 = 90015;
    public static final int errorCode90016 = 90016;
    public static final int errorCode90017 = 90017;
    public static final int errorCode90018 = 90018;
    public static final String updateOperation = "update";
    public static final String zipExtension = ".zip";
    public static final int errorCode90001 = 90001;
    public static final int errorCode90006 = 90006;
    public static final int errorCode90007 = 90007;
    public static final int errorCode90008 = 90008;
    public static final int errorCode90009 = 90009;
    public static final int errorCode90014 = 90014;
    public static final String commonDirName = "common";
    /**
     * Negative codes sit in a separate range from the positive 9xxxx codes, so the sign alone
     * tells the two groups apart.
     */
    public static final int errorCodeNeg99905 = -99905;
    public static final int errorCodeNeg99906 = -99906;
    public static final int errorCodeNeg99907 = -99907;
    public static final int errorCodeNeg99909 = -99909;
    public static final int errorCode91002 = 91002;
    public static final int errorCode91003 = 91003;
    public static final int errorCode91004 = 91004;
    public static final int errorCode91005 = 91005;
    public static final int errorCode91006 = 91006;
    public static final int errorCode91007 = 91007;
    public static final int errorCode91008 = 91008;
    public static final int errorCode91009 = 91009;
    public static final int errorCode91010 = 91010;
    public static final int errorCode91011 = 91011;
    public static final int errorCode91012 = 91012;
    public static final int errorCode91013 = 91013;
    public static final int errorCode91015 = 91015;
    public static final int errorCode91019 = 91019;
    public static final int errorCode91014 = 91014;
    public static final int errorCode92001 = 92001;
    public static final int errorCode92002 = 92002;
    public static final int errorCode92003 = 92003;
    public static final int errorCode92004 = 92004;
    public static final int errorCode92005 = 92005;
    public static final int errorCode92006 = 92006;
    public static final int errorCode92007 = 92007;
    public static final int errorCode92008 = 92008;
    public static final int errorCode92009 = 92009;
    public static final int errorCode92010 = 92010;
    public static final int errorCode92011 = 92011;
    /**
     * A full pass type identifier that begins with "hwpass.".
     */
    public static final String invoiceHeaderPassType = "hwpass.com.huawei.wallet.pass.invoiceheader";
    public static final int errorCode93001 = 93001;
    public static final int errorCode94001 = 94001;
    public static final int errorCode94002 = 94002;
    public static final int errorCode94003 = 94003;
    public static final int errorCode94004 = 94004;
    public static final int errorCode94005 = 94005;
    public static final int errorCode95001 = 95001;
    public static final int errorCode96001 = 96001;
    public static final int errorCode96002 = 96002;
    public static final int errorCode96003 = 96003;
    public static final int errorCode97001 = 97001;
    public static final int errorCode97002 = 97002;
    public static final int errorCode97003 = 97003;
    public static final int errorCode97004 = 97004;
    public static final int errorCode97005 = 97005;
    public static final int errorCode97006 = 97006;
    public static final int errorCode97007 = 97007;
    public static final int errorCode91001 = 91001;
    public static final int errorCode98001 = 98001;
    /**
     * This code and the next two are Strings, unlike their neighbours, so they cannot be compared
     * with == against an int code.
     */
    public static final String errorCode98005 = "98005";
    public static final String errorCode98006 = "98006";
    public static final String errorCode98007 = "98007";
    public static final int errorCode98002 = 98002;
    public static final int errorCode98003 = 98003;
    public static final int errorCode98004 = 98004;
    public static final int errorCode99908 = 99908;
    /**
     * The add keyword is "insert", not "add" as in LockPairPayManager, so the two sets of
     * operation constants cannot be swapped for each other.
     */
    public static final String addOperation = "insert";
    public static final String deleteOperation = "delete";
    public static final String appDirName = "HuaweiWallet";
    /**
     * Equals "Download/" followed by appDirName.
     */
    public static final String downloadDirPath = "Download/HuaweiWallet";
    /**
     * Zero is also the success value that BasePayTask and LockPairPayManager test for.
     */
    public static final int successCode = 0;
    /**
     * A fixed limit of 5; nothing in this class counts or enforces attempts.
     */
    public static final int maxRetryCount = 5;
}
