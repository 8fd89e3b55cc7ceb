package util.card.meta;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.IDVMethod;

import util.card.codec.state.CipherState3;
import util.logging.SecureLogger;
import util.codec2.Logger2;

public final class IdvMethodData implements IDVMethod {
    private static int readIndex = 1;
    private static int writeIndex;
    private static char[] hashKey = new char[0];
    private static char xorKey = '\u0005';
    private String type;
    private String id;
    private boolean otpRequired;
    private String value;

    public void setType(String type) {
        int step = readIndex = (writeIndex + 5) % 128;
        this.type = type;
        int next = step + 11;
        writeIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string with a character-pair table substitution
    private static String decodeString(byte index, String source, int composite) {
        char[] chars = source != null ? source.toCharArray() : null;
        String result;
        synchronized (CipherState3.lock) {
            char[] table = hashKey;
            char xorRot = xorKey;
            char[] resolved = new char[composite];
            int len;
            if (composite % 2 != 0) {
                len = composite - 1;
                resolved[len] = (char) (chars[len] - index);
            } else {
                len = composite;
            }
            int pos = 0;
            if (len > 1) {
                CipherState3.index = 0;
                while (CipherState3.index < len) {
                    CipherState3.charA = chars[CipherState3.index];
                    CipherState3.charB = chars[CipherState3.index + 1];
                    if (CipherState3.charA == CipherState3.charB) {
                        resolved[CipherState3.index] = (char) (CipherState3.charA - index);
                        resolved[CipherState3.index + 1] = (char) (CipherState3.charB - index);
                    } else {
                        CipherState3.rowA = CipherState3.charA / xorRot;
                        CipherState3.colA = CipherState3.charA % xorRot;
                        CipherState3.rowB = CipherState3.charB / xorRot;
                        CipherState3.colB = CipherState3.charB % xorRot;
                        if (CipherState3.colA == CipherState3.colB) {
                            CipherState3.rowA = ((CipherState3.rowA + xorRot) - 1) % xorRot;
                            CipherState3.rowB = ((CipherState3.rowB + xorRot) - 1) % xorRot;
                            int first = (CipherState3.rowA * xorRot) + CipherState3.colA;
                            int second = (CipherState3.rowB * xorRot) + CipherState3.colB;
                            int target = CipherState3.index;
                            resolved[target] = table[first];
                            resolved[target + 1] = table[second];
                        } else if (CipherState3.rowA == CipherState3.rowB) {
                            CipherState3.colA = ((CipherState3.colA + xorRot) - 1) % xorRot;
                            CipherState3.colB = ((CipherState3.colB + xorRot) - 1) % xorRot;
                            int first = (CipherState3.rowA * xorRot) + CipherState3.colA;
                            int second = (CipherState3.rowB * xorRot) + CipherState3.colB;
                            int target = CipherState3.index;
                            resolved[target] = table[first];
                            resolved[target + 1] = table[second];
                        } else {
                            int first = (CipherState3.rowA * xorRot) + CipherState3.colB;
                            int second = (CipherState3.rowB * xorRot) + CipherState3.colA;
                            int target = CipherState3.index;
                            resolved[target] = table[first];
                            resolved[target + 1] = table[second];
                        }
                    }
                    CipherState3.index += 2;
                }
            }
            for (; pos < composite; pos++) {
                resolved[pos] ^= 0x359a;
            }
            result = new String(resolved);
        }
        return result;
    }

    @Override
    public String getId() {
        writeIndex = (readIndex + 55) % 128;
        Logger2.logInfo(decodeString((byte) (21 - ExpandableListView.getPackedPositionChild(0L)), "", (ViewConfiguration.getLongPressTimeout() >> 16) + 9).intern(), decodeString((byte) (123 - TextUtils.lastIndexOf("", '0', 0, 0)), "", 5 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern());
        byte firstShift = (byte) (75 - MotionEvent.axisFromString(""));
        long cval = ViewConfiguration.getZoomControlsTimeout();
        String first = decodeString(firstShift, "", 5 - (cval < 0L ? -1 : (cval == 0L ? 0 : 1))).intern();
        byte secondShift = (byte) (34 - View.getDefaultSize(0, 0));
        long _cval = SystemClock.elapsedRealtime();
        SecureLogger.logDebug(first, decodeString(secondShift, "", 9 - (_cval < 0L ? -1 : (_cval == 0L ? 0 : 1))).intern());
        String strId = this.id;
        writeIndex = (readIndex + 93) % 128;
        return strId;
    }

    @Override
    public String getType() {
        writeIndex = (readIndex + 31) % 128;
        Logger2.logInfo(decodeString((byte) (ExpandableListView.getPackedPositionType(0L) + 22), "", 9 - Color.alpha(0)).intern(), decodeString((byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 112), "", 7 - (android.os.Process.myTid() >> 22)).intern());
        SecureLogger.logDebug(decodeString((byte) (View.combineMeasuredStates(0, 0) + 76), "", AndroidCharacter.getMirror('0') - 44).intern(), decodeString((byte) (TextUtils.indexOf("", "") + 61), "", 8 - TextUtils.getTrimmedLength("")).intern());
        String str = this.type;
        int step = readIndex + 85;
        writeIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 71 / 0;
        }
        return str;
    }

    @Override
    public String getValue() {
        writeIndex = (readIndex + 55) % 128;
        Logger2.logInfo(decodeString((byte) (MotionEvent.axisFromString("") + 23), "", 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), decodeString((byte) (26 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)), "", 8 - (android.os.Process.myTid() >> 22)).intern());
        float maxVolume = AudioTrack.getMaxVolume();
        String first = decodeString((byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 75), "", 4 - View.getDefaultSize(0, 0)).intern();
        byte secondShift = (byte) (6 - (ViewConfiguration.getScrollBarSize() >> 8));
        long uptimeMillis = SystemClock.uptimeMillis();
        SecureLogger.logDebug(first, decodeString(secondShift, "", 9 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern());
        String str = this.value;
        writeIndex = (readIndex + 9) % 128;
        return str;
    }

    @Override
    public boolean isOtpRequired() {
        int step = writeIndex = (readIndex + 81) % 128;
        boolean z = this.otpRequired;
        readIndex = (step + 43) % 128;
        return z;
    }

    public void setValue(String value) {
        int step = writeIndex;
        int next = step + 25;
        readIndex = next % 128;
        int parity = next % 2;
        this.value = value;
        if (parity == 0) {
            throw null;
        }
        step += 87;
        readIndex = step % 128;
    }

    public void setOtpRequired(boolean otpRequired) {
        int step = readIndex + 103;
        writeIndex = step % 128;
        int parity = step % 2;
        this.otpRequired = otpRequired;
        if (parity != 0) {
            throw null;
        }
    }

    public void setId(String id) {
        int step = writeIndex + 1;
        readIndex = step % 128;
        int parity = step % 2;
        this.id = id;
        if (parity == 0) {
            throw null;
        }
    }
}
