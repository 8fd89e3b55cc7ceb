/*
 * Keys, codes and identifiers for one card type, all compile-time constants. CURVE_ID_FULL
 * contains CURVE_ID between "000001_" and "_01". The provisionRequest parameter in CURVE_NHPP_URL
 * carries the same text as SWIPE. CALL_BACK_URL is "CallBackUrl" with an upper-case C, which is a
 * different key from "callBackUrl" in BankCardCommonConstant.UmpsInAppResult.
 */
package com.huawei.wallet.business.financialcommon.api.constant;

public class CurveConstants {
    public static final String BANK_CARD = "bankCard";
    public static final String CALL_BACK_URL = "CallBackUrl";
    public static final String CURVE_CARD = "curvecard";
    public static final String CURVE_CARD_NAME = "Curve card";
    public static final int CURVE_CODE_0 = 0;
    public static final int CURVE_CODE_1 = 1;
    public static final int CURVE_CODE_2 = 2;
    public static final String CURVE_ID = "43985";
    public static final String CURVE_ID_FULL = "000001_43985_01";
    public static final String CURVE_NAME = "Curve";
    public static final String CURVE_NHPP_URL = "financeclient://nhpp?networkId=CURVE&provisionRequest=swipe";
    public static final String CURVE_PACKAGE_NAME = "com.imaginecurve.curve.prd";
    public static final String CURVE_PAY_URL = "curve_huawei://curvePay";
    public static final String DETAILS = "details";
    public static final String NOTIFY_REFRESH_CURVE_CARD_DATA = "NOTIFY_REFRESH_CURVE_CARD_DATA";
    public static final String OPEN_CARD = "opencard";
    public static final String SWIPE = "swipe";
    public static final String ZERO = "0";
}
