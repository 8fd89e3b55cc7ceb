/*
 * Declares an empty class in this package with no fields or methods.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

public class TimeUtils {
}
