package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.internal.codec.state.CipherTable;
import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;

/**
 * Base exception for Mobile Gateway.
 */
public class MGException
extends Exception {
    public MGException() {
    }

    public MGException(String string) {
        super(string);
        SecureLogger.logError(decode("", Color.alpha(0) + 3).intern(), string);
    }

    public MGException(String string, Throwable throwable) {
        super(string, throwable);
        SecureLogger.logError(decode("", 3 - KeyEvent.keyCodeFromString("")).intern(),
                string + decode("", 49 - AndroidCharacter.getMirror('0')).intern()
                        + ErrorLogger.formatThrowable(throwable));
    }

    public MGException(Throwable throwable) {
        super(throwable);
        SecureLogger.logError(decode("", 3 - TextUtils.indexOf("", "", 0)).intern(),
                ErrorLogger.formatThrowable(throwable));
    }

    /** Decodes an obfuscated string with a 16-round TEA-style block decryption. */
    private static String decode(String str, int length) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (CipherTable.lock) {
            char[] cArray = new char[chars.length];
            CipherTable.index = 0;
            char[] block = new char[2];
            while (CipherTable.index < chars.length) {
                int index = CipherTable.index;
                block[0] = chars[index];
                block[1] = chars[index + 1];
                int sum = 58224;
                for (int i = 0; i < 16; ++i) {
                    char high = block[1];
                    char low = block[0];
                    char decoded = (char) (high - (low + sum ^ (low << 4) + key2 ^ (low >>> 5) + key3));
                    block[1] = decoded;
                    int mix = decoded + sum ^ (decoded << 4) + key0;
                    block[0] = (char) (low - ((decoded >>> 5) + key1 ^ mix));
                    sum -= 40503;
                }
                int position = CipherTable.index;
                cArray[position] = block[0];
                cArray[position + 1] = block[1];
                CipherTable.index = position + 2;
            }
            return new String(cArray, 0, length);
        }
    }

    public static void initKeys() {
        key0 = '\ud6f7';
        key3 = '\uea2a';
        key1 = '\u51dc';
        key2 = '\u2e44';
    }

    private static int callCounter = 1;
    private static char key0;
    private static char key2;
    private static char key1;
    private static char key3;
    public static final String EMPTY_RESPONSE_ERROR_MESSAGE;
    public static final String EMPTY_RESPONSE_ERROR_CODE;
    private static int callIndex;

    static {
        MGException.initKeys();
        EMPTY_RESPONSE_ERROR_MESSAGE = MGException.decode("",
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 45).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        EMPTY_RESPONSE_ERROR_CODE = MGException.decode("",
                11 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern();
        callIndex = (callCounter + 11) % 128;
    }
}
