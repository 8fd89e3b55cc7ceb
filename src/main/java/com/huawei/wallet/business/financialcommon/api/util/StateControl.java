/*
 * Process-wide singleton created lazily with double-checked locking; its only check reads the
 * default locale's language on every call, so it follows locale changes while the app runs.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import java.util.Locale;

public class StateControl {
    public static final byte[] LOCK = new byte[0];
    public static volatile StateControl instance = null;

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

    public boolean isArabicLocale() {
        if (Locale.getDefault().getLanguage().equals("ar")) {
            return true;
        }
        return false;
    }
}
