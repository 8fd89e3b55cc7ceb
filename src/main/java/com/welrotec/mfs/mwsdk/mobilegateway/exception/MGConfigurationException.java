package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import android.graphics.Color;
import android.view.KeyEvent;

import util.internal.codec.state.StringCipher;
import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;

public class MGConfigurationException
extends Exception {
    public MGConfigurationException() {
    }

    public MGConfigurationException(String string) {
        super(string);
        SecureLogger.logError(decode("", KeyEvent.keyCodeFromString("")).intern(), string);
    }

    public MGConfigurationException(Throwable throwable) {
        super(throwable);
        SecureLogger.logError(decode("", -16777216 - Color.rgb(0, 0, 0)).intern(),
                ErrorLogger.formatThrowable(throwable));
    }

    /** Decodes an obfuscated string; the first four characters only seed the key. */
    private static String decode(String str, int n) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (StringCipher.lock) {
            char[] cArray = StringCipher.prepare(cipherKey, chars, n);
            StringCipher.index = 4;
            while (StringCipher.index < cArray.length) {
                StringCipher.temp = (char) (StringCipher.index - 4);
                int index = StringCipher.index;
                cArray[index] = (char) (cArray[index] ^ cArray[index % 4] ^ StringCipher.temp * cipherKey);
                ++StringCipher.index;
            }
            return new String(cArray, 4, cArray.length - 4);
        }
    }

    private static long cipherKey = -8127044380237867234L;

}
