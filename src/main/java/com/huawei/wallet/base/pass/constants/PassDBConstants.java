/*
 * String flags stored in database columns: "1" and "0" for NFC enabled and for server success.
 */
package com.huawei.wallet.base.pass.constants;

public class PassDBConstants {
    public static final String IS_ENABLED_NFC = "1";
    public static final String IS_NO_ENABLED_NFC = "0";
    public static final String SERVER_FAIL = "0";
    public static final String SERVER_SUCCESSFUL = "1";
}
