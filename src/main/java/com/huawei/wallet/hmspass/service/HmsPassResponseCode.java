/*
 * Defines result codes as string constants: "0" marks success and the rest are five-digit numeric
 * codes, so callers compare them with string equality rather than as integers.
 */
package com.huawei.wallet.hmspass.service;

public class HmsPassResponseCode {

    public static final String SUCCESS = "0";

    /**
     * These constants hold the same digits as their names, so the name adds nothing beyond the
     * value.
     */
    public static final String ERROR_93005 = "93005";
    public static final String ERROR_93006 = "93006";
    public static final String ERROR_93007 = "93007";
    public static final String ERROR_93008 = "93008";
    public static final String ERROR_93009 = "93009";

    public static final String ERROR_90010 = "90010";
    public static final String ERROR_90011 = "90011";
    public static final String ERROR_90015 = "90015";
    public static final String ERROR_90013 = "90013";
    public static final String ERROR_90014 = "90014";
    public static final String ERROR_91001 = "91001";
    public static final String ERROR_91002 = "91002";
    public static final String ERROR_91003 = "91003";

}
