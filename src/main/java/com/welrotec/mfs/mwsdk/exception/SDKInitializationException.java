package com.welrotec.mfs.mwsdk.exception;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKInitializeErrorCode;

import java.util.HashMap;

import util.logging.SecureLogger;
import util.crypto.bytes.ErrorLogger;
import util.sdk.security.cipher.CipherState3;

public class SDKInitializationException extends Exception{

    private static int counter = 1;
    private static int sequence;
    private static char[] cipherTable = {};
    private static char tableWidth = '\u0004';

    private String message;
    private SDKInitializeErrorCode errorCode;
    private HashMap<String, Object> additionalInformation;
    private Throwable cause;

    public SDKInitializationException(SDKInitializeErrorCode errorCode, String errorMessage, Throwable causeException, HashMap<String, Object> additionalInformation) {
        this.message = "";
        this.errorCode = SDKInitializeErrorCode.INTERNAL_COMPONENT_ERROR;
        new HashMap<String, Object>();
        this.errorCode = errorCode;
        this.message = errorMessage;
        this.cause = causeException;
        this.additionalInformation = additionalInformation;
        SecureLogger.logError(decode("", (byte) (48 - TextUtils.getCapsMode("", 0, 0)),
                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4).intern(),
                errorMessage + decode("", (byte) (-16777184 - Color.rgb(0, 0, 0)), -TextUtils.indexOf("", '0', 0, 0)).intern()
                + errorCode + decode("", (byte) ((android.os.Process.myPid() >> 22) + 32),
                -android.os.Process.getGidForName("")).intern() + ErrorLogger.stackTraceOf(causeException));
    }

    public SDKInitializationException(SDKInitializeErrorCode errorCode, String errorMessage, Throwable causeException) {
        this(errorCode, errorMessage, causeException, new HashMap<String, Object>());
    }

    public SDKInitializationException(SDKInitializeErrorCode errorCode, String errorMessage, HashMap<String, Object> additionalInformation) {
        this(errorCode, errorMessage, ((Throwable) (null)), additionalInformation);
    }

    public SDKInitializationException(SDKInitializeErrorCode errorCode, String errorMessage) {
        this(errorCode, errorMessage, ((Throwable) (null)), new HashMap<String, Object>());
    }

    // Decodes a string by pairwise substitution over the character table, then an XOR mask.
    private static String decode(String encoded, byte offset, int length) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (CipherState3.lock) {
            char[] table = cipherTable;
            char width = tableWidth;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (input[pairedLength] - offset);
            } else {
                pairedLength = length;
            }
            int position = 0;
            if (pairedLength > 1) {
                CipherState3.index = 0;
                while (true) {
                    int current = CipherState3.index;
                    if (current >= pairedLength) {
                        break;
                    }
                    CipherState3.firstChar = input[current];
                    CipherState3.secondChar = input[CipherState3.index + 1];
                    if (CipherState3.firstChar == CipherState3.secondChar) {
                        output[CipherState3.index] = (char) (CipherState3.firstChar - offset);
                        output[CipherState3.index + 1] = (char) (CipherState3.secondChar - offset);
                    } else {
                        CipherState3.firstRow = CipherState3.firstChar / width;
                        CipherState3.firstColumn = CipherState3.firstChar % width;
                        CipherState3.secondRow = CipherState3.secondChar / width;
                        CipherState3.secondColumn = CipherState3.secondChar % width;
                        if (CipherState3.firstColumn == CipherState3.secondColumn) {
                            CipherState3.firstRow = (CipherState3.firstRow + width - 1) % width;
                            CipherState3.secondRow = (CipherState3.secondRow + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
                        } else if (CipherState3.firstRow == CipherState3.secondRow) {
                            CipherState3.firstColumn = (CipherState3.firstColumn + width - 1) % width;
                            CipherState3.secondColumn = (CipherState3.secondColumn + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState3.firstRow * width + CipherState3.secondColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.firstColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
                        }
                    }
                    CipherState3.index += 2;
                }
            }
            for (; position < length; position++) {
                output[position] ^= 0x359a;
            }
            result = new String(output);
        }
        return result;
    }
	
    public SDKInitializeErrorCode getErrorCode()
    {
        sequence = (counter + 1) % 128;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        String tag = decode("", (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 85),
                4 - TextUtils.getTrimmedLength("")).intern();
        byte messageOffset = (byte) (29 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        long elapsedRealtime = SystemClock.elapsedRealtime();
        SecureLogger.logDebug(tag, decode("", messageOffset,
                10 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern());
        SDKInitializeErrorCode code = errorCode;
        int next = counter + 25;
        sequence = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return code;
    }

    public String getErrorMessage()
    {
        sequence = (counter + 33) % 128;
        SecureLogger.logDebug(decode("", (byte) (86 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)),
                KeyEvent.normalizeMetaState(0) + 4).intern(),
                decode("", (byte) (2 - Color.argb(0, 0, 0, 0)),
                TextUtils.lastIndexOf("", '0') + 10).intern());
        String errorMessage = message;
        counter = (sequence + 107) % 128;
        return errorMessage;
    }

    public HashMap<String, Object> getAdditionalInformation()
    {
        counter = (sequence + 23) % 128;
        SecureLogger.logDebug(decode("", (byte) ((android.os.Process.myPid() >> 22) + 86),
                4 - (KeyEvent.getMaxKeyCode() >> 16)).intern(),
                decode("", (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 31),
                Color.blue(0) + 9).intern());
        HashMap<String, Object> information = additionalInformation;
        counter = (sequence + 23) % 128;
        return information;
    }

    public Throwable getCausingException()
    {
        counter = (sequence + 97) % 128;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String tag = decode("",
                (byte) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 85),
                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 3).intern();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        SecureLogger.logDebug(tag, decode("",
                (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 83),
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 9).intern());
        Throwable causingException = cause;
        int next = counter + 93;
        sequence = next % 128;
        if (next % 2 != 0) {
            int ignored = 33 / 0;
        }
        return causingException;
    }

}
