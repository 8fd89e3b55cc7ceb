package com.welrotec.mfs.mwsdk.exception;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import util.sdk.common.errors.ThrowableFormatter;
import util.sdk.common.logging.Logger;
import util.sdk.strings.decode.XorCipherState;

/**
 * The exception for Device CVM-related errors.<br>
 *
 */
public class DeviceCVMException extends Exception {

    /**
     * Instantiates a DeviceCVMException with caller message.<br>
     *
     * @param message The caller message.
     */
    public DeviceCVMException(String message) {
        super(message);
        String decodedStr = decode(TextUtils.indexOf("", "", 0), View.resolveSize(0, 0) + 5,
                (char) (KeyEvent.getMaxKeyCode() >> 16));
        Logger.log(decodedStr.intern(),
                message);
    }

    /**
     * Instantiates a DeviceCVMException with caller message and Throwable.<br>
     *
     * @param message   The caller message.
     * @param throwable The throwable.
     */
    public DeviceCVMException(String message, Throwable throwable) {
        super(message, throwable);
        String decodedStr = decode(ViewConfiguration.getLongPressTimeout() >> 16, 5 - View.MeasureSpec.getMode(0),
                (char) (ImageFormat.getBitsPerPixel(0) + 1));
        Logger.log(decodedStr.intern(),
                message + decode(TextUtils.getOffsetBefore("", 0) + 5, 1 - (android.os.Process.myTid() >> 22),
                (char) View.combineMeasuredStates(0, 0)).intern() + ThrowableFormatter.format(throwable));
    }

    private static char[] charHolder = {
    };

    private static long decodeRandNum = 4151928719992918772L;

    /**
     * Decodes an obfuscated string by XOR-ing the stored chars with a position-dependent key.
     */
    private static String decode(int index, int length, char key) {
        synchronized (XorCipherState.lock) {
            char[] output = new char[length];
            XorCipherState.index = 0;
            while (XorCipherState.index < length) {
                output[XorCipherState.index] = (char) (charHolder[XorCipherState.index + index] ^ (XorCipherState.index * decodeRandNum) ^ key);
                XorCipherState.index = XorCipherState.index + 1;
            }

            return (new String(output));
        }
    }
}
