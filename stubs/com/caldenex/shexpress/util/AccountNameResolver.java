// Stand-in for com.caldenex.shexpress.util.AccountNameResolver (the partner's banking module): the
// account name shown for the stored one.
package com.caldenex.shexpress.util;

public final class AccountNameResolver {
    private static final AccountNameResolver INSTANCE = new AccountNameResolver();

    public static AccountNameResolver getInstance() {
        return INSTANCE;
    }

    /** The stored name, masked to its last character when mask is set. */
    public String resolve(String name, boolean mask) {
        if (!mask || name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }
}
