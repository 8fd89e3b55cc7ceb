// Stand-in for com.caldenex.shexpress.util.PasswordEncryptor (the partner's banking module): a
// password encrypted for the bank's server. The server and its key are not rebuilt, so nothing is
// encrypted and no password leaves the module.
package com.caldenex.shexpress.util;

public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    public static String encrypt(String password) {
        return null;
    }
}
