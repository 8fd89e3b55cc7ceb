/*
 * Holds only string codes. Each is "WSC_" followed by the digits in its constant name, from 90000
 * through 90011. Meanings are not defined here.
 */
package com.huawei.wallet.common.servicecard.api;

public interface ServiceCardCodeConstant {
    public static final String CODE_90000 = "WSC_90000";
    public static final String CODE_90001 = "WSC_90001";
    public static final String CODE_90002 = "WSC_90002";
    public static final String CODE_90003 = "WSC_90003";
    public static final String CODE_90004 = "WSC_90004";
    public static final String CODE_90005 = "WSC_90005";
    public static final String CODE_90006 = "WSC_90006";
    public static final String CODE_90007 = "WSC_90007";
    public static final String CODE_90008 = "WSC_90008";
    public static final String CODE_90009 = "WSC_90009";
    public static final String CODE_90010 = "WSC_90010";
    public static final String CODE_90011 = "WSC_90011";
}
