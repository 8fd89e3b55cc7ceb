/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.hms.framework.netdiag.util;

public class Contants {
}
