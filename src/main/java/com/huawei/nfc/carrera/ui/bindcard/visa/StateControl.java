/*
 * Lazily created singleton that reports whether the default locale's language is Arabic.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import java.util.Locale;

public class StateControl {
    private static volatile StateControl instance;

    private static final byte[] lock = new byte[0];

    /**
     * Double-checked locking on a volatile field creates one instance.
     */
    public static StateControl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StateControl();
                }
            }
        }
        return instance;
    }

    /**
     * Compares the language code with "ar" exactly.
     */
    public boolean isLanguageAr() {
        if (Locale.getDefault().getLanguage().equals("ar")) {
            return true;
        } else {
            return false;
        }
    }
}
