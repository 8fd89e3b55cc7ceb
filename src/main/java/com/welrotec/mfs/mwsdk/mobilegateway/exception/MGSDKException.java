package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.UnsupportedEncodingException;

import util.internal.codec.state.DecodeState4;
import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;

public class MGSDKException
extends RuntimeException {
    public MGSDKException() {
    }

    public MGSDKException(String string) throws UnsupportedEncodingException {
        super(string);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        SecureLogger.logError(decode(null, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 126, null,
                "").intern(), string);
    }

    public MGSDKException(String string, Throwable throwable) throws UnsupportedEncodingException {
        super(string, throwable);
        SecureLogger.logError(decode(null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, null, "").intern(),
                string + decode(null, 127 - TextUtils.indexOf("", ""), null, "").intern()
                        + ErrorLogger.formatThrowable(throwable));
    }

    public MGSDKException(Throwable throwable) throws UnsupportedEncodingException {
        super(throwable);
        if (throwable != null && throwable instanceof Exception) {
            this.cause = (Exception) throwable;
        }
        SecureLogger.logError(decode(null, 127 - View.combineMeasuredStates(0, 0), null, "").intern(),
                ErrorLogger.formatThrowable(throwable));
    }

    public MGSDKException(Exception exception, String string) throws UnsupportedEncodingException {
        super(string);
        if (exception != null) {
            this.cause = exception;
        }
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        SecureLogger.logError(decode(null, 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                null, "").intern(),
                string + decode(null, (ViewConfiguration.getWindowTouchSlop() >> 8) + 127, null, "").intern()
                        + ErrorLogger.formatThrowable(exception));
    }

    /**
     * Decodes an obfuscated string by looking up reversed indices (from bytes, chars or
     * ints) in the character table.
     */
    private static String decode(String string, int n, int[] nArray, String string2) throws UnsupportedEncodingException {
        byte[] byArray = string2 != null ? string2.getBytes("") : null;
        char[] cArray = string != null ? string.toCharArray() : null;
        String result;
        synchronized (DecodeState4.lock) {
            char[] table = charTable;
            int shift = charShift;
            if (useBytes) {
                char[] decoded = new char[DecodeState4.length = byArray.length];
                DecodeState4.index = 0;
                while (DecodeState4.index < DecodeState4.length) {
                    int index = DecodeState4.index;
                    decoded[index] = (char) (table[byArray[DecodeState4.length - 1 - index] + n] - shift);
                    DecodeState4.index = index + 1;
                }
                return new String(decoded);
            }
            if (useChars) {
                char[] decoded = new char[DecodeState4.length = cArray.length];
                DecodeState4.index = 0;
                while (DecodeState4.index < DecodeState4.length) {
                    int index = DecodeState4.index;
                    decoded[index] = (char) (table[cArray[DecodeState4.length - 1 - index] - n] - shift);
                    DecodeState4.index = index + 1;
                }
                return new String(decoded);
            }
            char[] decoded = new char[DecodeState4.length = nArray.length];
            DecodeState4.index = 0;
            while (DecodeState4.index < DecodeState4.length) {
                int index = DecodeState4.index;
                decoded[index] = (char) (table[nArray[DecodeState4.length - 1 - index] - n] - shift);
                DecodeState4.index = index + 1;
            }
            result = new String(decoded);
        }
        return result;
    }

    public Exception getCauseException() {
        int counter = callCounter = (callIndex + 25) % 128;
        Exception exception = this.cause;
        int next = counter + 111;
        callIndex = next % 128;
        if (next % 2 != 0) {
            int check = 60 / 0;
        }
        return exception;
    }

    private static int callCounter = 1;
    private static int charShift = 227;
    private static int callIndex;
    private static char[] charTable = {};
    private static boolean useBytes = true;
    private static boolean useChars = true;
    private Exception cause = null;

}
