// Stand-in for com.caldenex.shexpress.util.PasswordEncoder (the partner's banking module): a
// password encrypted for the bank's server. The server and its key are not rebuilt, so nothing is
// encrypted and no password leaves the module.
package com.caldenex.shexpress.util;

public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) {
        return null;
    }
}
