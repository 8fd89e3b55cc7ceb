package com.huawei.wallet.nfc.bankcard.shield.response;

/**
 * callback交互常量类
 *
 */
public class MobileShieldDelResponse {
    /** 请求——错误码  **/
    public static final int errorCode10001 = 10001;

    /** 请求——错误码  **/
    public static final int errorCode10002 = 10002;

    /** 请求——错误码  **/
    public static final int errorCode10003 = 10003;

    /** 请求——错误码  **/
    public static final int errorCode10004 = 10004;

    /** 请求——错误码  **/
    public static final int errorCode10000 = 10000;

    /** 请求——错误码  **/
    public static final int errorCode10005 = 10005;

    /** 请求——错误码  **/
    public static final int errorCode10006 = 10006;

    /** 请求——错误码  **/
    public static final int errorCode10007 = 10007;

    /** 请求——错误码  **/
    public static final int errorCode10008 = 10008;

    /** 请求——错误码  **/
    public static final int errorCode10009 = 10009;

    /** 请求——错误码  **/
    public static final int errorCode10010 = 10010;

    /** 请求——错误码  **/
    public static final int errorCode10012 = 10012;

    /** 请求——错误码  **/
    public static final int errorCode30000 = 30000;

    /** 请求——错误码  **/
    public static final int errorCode30001 = 30001;

    /** 请求——错误码  **/
    public static final int errorCode30002 = 30002;

    /** 请求——错误码  **/
    public static final int errorCode30003 = 30003;

    /** 请求——错误码  **/
    public static final int errorCode30004 = 30004;

    /** 请求——错误码  **/
    public static final int errorCode30005 = 30005;

    /** 请求——错误码  **/
    public static final int errorCode30006 = 30006;

    /** 请求——错误码  **/
    public static final int errorCode30007 = 30007;

    /** 请求——错误码  **/
    public static final int errorCode30008 = 30008;

    /** 请求——错误码  **/
    public static final int errorCode30099 = 30099;

    /** 请求——错误码  **/
    public static final int errorCode90001 = 90001;

    /** 请求——错误码  **/
    public static final int errorCode90002 = 90002;

    /** 请求——错误码  **/
    public static final int errorCode90003 = 90003;

    /** 请求——等号  **/
    public static final String equalsSymbol = "=";

    /** 请求——&符号  **/
    public static final String ampersandSymbol = "&";

    /** 请求——RequestID  **/
    public static final String requestIdKey = "RequestID";

    /** 请求——Ssid  **/
    public static final String ssidKey = "Ssid";

    /** 请求——Sign **/
    public static final String signKey = "Sign";

    /** 返回值——处理成功  **/
    public static final int resultSuccess = 0;

    /** 返回值——处理顺利  **/
    public static final int resultCodeZero = 0;

    /** 返回值——服务异常  **/
    public static final int errorCodeMinus1 = -1;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus2 = -2;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus3 = -3;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus4 = -4;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus5 = -5;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus6 = -6;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus7 = -7;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus8 = -8;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus9 = -9;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus10 = -10;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus11 = -11;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus12 = -12;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus13 = -13;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus14 = -14;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus15 = -15;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus16 = -16;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus99 = -99;

    /** 返回值——错误码  **/
    public static final int errorCodeMinus999 = -999;
}
