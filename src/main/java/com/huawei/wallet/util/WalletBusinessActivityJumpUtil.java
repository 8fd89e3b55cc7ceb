/*
 * Reports activity jumps through WalletReportUtil.reportActivityJump. The second and third
 * arguments are always empty strings, and the fourth is either empty or the given jump value. The
 * other methods are aliases for these two.
 */
package com.huawei.wallet.util;

public class WalletBusinessActivityJumpUtil {
    public static void reportJump(String link) {
        WalletReportUtil.reportActivityJump(link, "", "", "");
    }

    public static void reportJumpWithExtra(String link, String jumpValueWithUrl) {
        WalletReportUtil.reportActivityJump(link, "", "", jumpValueWithUrl);
    }

    public static void startActivityWithBusinessReport(String link) { reportJump(link); }
    public static void recordJumpSource(String link) { reportJump(link); }
    public static void recordJumpTarget(String link) { reportJump(link); }
    public static void startActivityWithBusinessReport(String link, String jumpValueWithUrl) { reportJumpWithExtra(link, jumpValueWithUrl); }
    public static void recordActivityJump(String link, String jumpValueWithUrl) { reportJumpWithExtra(link, jumpValueWithUrl); }
}
