/*
 * Lazily creates one shared instance using double-checked locking on LOCK; the volatile field
 * makes the built object visible to other threads.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import java.util.Locale;

public class StateControl {
    private static final byte[] LOCK = new byte[0];
    private static volatile StateControl instance;

    public static StateControl getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StateControl();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the default locale on every call, so a locale change shows up at once.
     */
    public boolean isArabicLocale() {
        if (Locale.getDefault().getLanguage().equals("ar")) {
            return true;
        }
        return false;
    }
}
