package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.internal.codec.state.DecodeState5;
import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;

public class MGRuntimeException
extends RuntimeException {
    public MGRuntimeException() {
    }

    public MGRuntimeException(String string) {
        super(string);
        short delta = (short) (android.os.Process.getGidForName("") + 1);
        byte mask = (byte) KeyEvent.normalizeMetaState(0);
        float maxVolume = AudioTrack.getMaxVolume();
        SecureLogger.logError(decode(delta, mask, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 306380920,
                MotionEvent.axisFromString("") - 343558877,
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 109).intern(), string);
    }

    public MGRuntimeException(String string, Throwable throwable) {
        super(string, throwable);
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        SecureLogger.logError(decode((short) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1),
                (byte) TextUtils.indexOf("", "", 0), 306380921 - View.MeasureSpec.getMode(0),
                -343558879 - TextUtils.indexOf("", '0', 0), Gravity.getAbsoluteGravity(0, 0) - 109).intern(),
                string + decode((short) TextUtils.getOffsetBefore("", 0),
                        (byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        (byte) KeyEvent.getModifierMetaStateMask() + 306380877,
                        -343558874 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        View.MeasureSpec.getMode(0) - 109).intern()
                        + ErrorLogger.formatThrowable(throwable));
    }

    public MGRuntimeException(Throwable throwable) {
        super(throwable);
        long uptimeMillis = SystemClock.uptimeMillis();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        short delta = (short) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1);
        byte mask = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
        int firstChar = (ViewConfiguration.getPressedStateDuration() >> 16) + 306380921;
        int tableIndex = -343558878 - TextUtils.indexOf("", "", 0, 0);
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        SecureLogger.logError(decode(delta, mask, firstChar, tableIndex,
                -109 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)).intern(),
                ErrorLogger.formatThrowable(throwable));
    }

    /**
     * Decodes an obfuscated string: each character is the previous one plus a masked
     * table entry, read backwards from the table.
     */
    private static String decode(short delta, byte mask, int firstChar, int tableIndex, int lengthOffset) {
        String string;
        synchronized (DecodeState5.lock) {
            StringBuilder stringBuilder = new StringBuilder();
            int base = offset;
            int length = lengthOffset + base;
            int fromTable = 0;
            if (length == -1) {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = byteTable;
                if (bytes != null) {
                    length = (byte) (bytes[tableBase + tableIndex] + base);
                } else {
                    length = (short) (shortTable[tableBase + tableIndex] + base);
                }
            }
            if (length > 0) {
                DecodeState5.pointer = tableIndex + length - 2 + tableBase + fromTable;
                stringBuilder.append(DecodeState5.current = (char) (firstChar + charBase));
                DecodeState5.previous = DecodeState5.current;
                DecodeState5.counter = 1;
                while (DecodeState5.counter < length) {
                    byte[] bytes = byteTable;
                    if (bytes != null) {
                        byte value = bytes[DecodeState5.pointer--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((byte) (value + delta) ^ mask));
                    } else {
                        short value = shortTable[DecodeState5.pointer--];
                        DecodeState5.current = (char) (DecodeState5.previous + ((short) (value + delta) ^ mask));
                    }
                    stringBuilder.append(DecodeState5.current);
                    DecodeState5.previous = DecodeState5.current;
                    ++DecodeState5.counter;
                }
            }
            string = stringBuilder.toString();
        }
        return string;
    }

    private static int offset = 108;
    private static short[] shortTable;
    private static int charBase = -306380844;
    private static int tableBase = 343558878;
    private static byte[] byteTable = {};

}
