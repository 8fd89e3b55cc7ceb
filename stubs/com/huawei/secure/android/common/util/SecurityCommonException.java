/*
 * Stand-in for the platform vendor's secure-utility library: the checked exception its file
 * and zip helpers throw.
 */
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    public SecurityCommonException(String message) {
        super(message);
    }
}
