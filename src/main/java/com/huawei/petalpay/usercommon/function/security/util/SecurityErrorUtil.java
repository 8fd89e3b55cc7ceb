/*
 * Holds seven error code strings as public constants, each one named after its own value.
 */
package com.huawei.petalpay.usercommon.function.security.util;

/**
 * 安全错误类
 *
 */
public class SecurityErrorUtil {
    public static final String CST340006 = "CST340006";
    public static final String CST340007 = "CST340007";
    public static final String CST340008 = "CST340008";
    public static final String CST340009 = "CST340009";
    public static final String CST340010 = "CST340010";
    public static final String CST340011 = "CST340011";
    public static final String CST340012 = "CST340012";
}
