package util.card.meta;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.IssuerData;

import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.card.security.cipher.CipherState2;
import util.card.security.cipher.StringCipher;

/**
 * Minimal implementation of IssuerData for enrollment.
 */
public final class IssuerDataImpl implements IssuerData {

    private String email;
    private String phoneNumber;
    private String name;
    private String website;

    @Override
    public String getEmail() {
        flowCounter = (flowIndex + 91) % 128;
        Logger2.record(decodeStream("",
                -MotionEvent.axisFromString("")).intern(),
                decode((char) View.resolveSize(0, 0), ViewConfiguration.getEdgeSlop() >> 16, "",
                "", "").intern());
        String tag = decode((char) (22962 - ExpandableListView.getPackedPositionGroup(0L)),
                ViewConfiguration.getMaximumDrawingCacheSize() >> 24, "",
                "", "").intern();
        char key = (char) (56085 - Drawable.resolveOpacity(0, 0));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag,
                decode(key, packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1,
                "", "", "").intern());
        String result = email;
        flowIndex = (flowCounter + 107) % 128;
        return result;
    }

    public void setEmail(String email) {
        int step = flowCounter + 103;
        flowIndex = step % 128;
        int parity = step % 2;
        this.email = email;
        if (parity != 0) {
            throw null;
        }
    }

    @Override
    public String getPhoneNumber() {
        flowIndex = (flowCounter + 65) % 128;
        Logger2.record(decodeStream("",
                -TextUtils.lastIndexOf("", '0', 0, 0)).intern(),
                decodeStream("",
                -TextUtils.indexOf("", '0', 0, 0)).intern());
        SecureLogger.logDebug(decode((char) (22961 - android.os.Process.getGidForName("")),
                ViewConfiguration.getTouchSlop() >> 8, "", "",
                "").intern(),
                decodeStream("",
                (ViewConfiguration.getEdgeSlop() >> 16) + 1).intern());
        String result = phoneNumber;
        int step = flowCounter + 29;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return result;
    }

    public void setPhoneNumber(String phoneNumber) {
        int index = flowIndex = (flowCounter + 121) % 128;
        this.phoneNumber = phoneNumber;
        int step = index + 97;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    @Override
    public String getName() {
        flowCounter = (flowIndex + 45) % 128;
        Logger2.record(decodeStream("",
                (android.os.Process.myTid() >> 22) + 1).intern(),
                decode((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                1254523415 - View.combineMeasuredStates(0, 0), "",
                "", "").intern());
        float maxVolume = AudioTrack.getMaxVolume();
        SecureLogger.logDebug(decode((char) (22963 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                View.resolveSizeAndState(0, 0, 0), "", "",
                "").intern(),
                decodeStream("",
                1 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());
        String result = name;
        flowIndex = (flowCounter + 35) % 128;
        return result;
    }

    public void setName(String name) {
        int seed = flowIndex;
        this.name = name;
        flowCounter = (seed + 109) % 128;
    }

    @Override
    public String getWebsite() {
        flowCounter = (flowIndex + 103) % 128;
        Logger2.record(decodeStream("",
                KeyEvent.normalizeMetaState(0) + 1).intern(),
                decode((char) TextUtils.indexOf("", ""), ViewConfiguration.getScrollBarFadeDuration() >> 16,
                "", "",
                "").intern());
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        SecureLogger.logDebug(decode((char) (22961 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                ViewConfiguration.getEdgeSlop() >> 16, "", "",
                "").intern(),
                decodeStream("",
                1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern());
        String result = website;
        int step = flowIndex + 57;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return result;
    }

    public void setWebsite(String website) {
        int step = flowIndex + 51;
        flowCounter = step % 128;
        int parity = step % 2;
        this.website = website;
        if (parity == 0) {
            int fault = 17 / 0;
        }
    }
    private static long xorLong = -1881946931784961881L;
    private static long streamKey = 2443599295361528575L;
    private static char xorChar;
    private static int xorInt;

    // Decodes an obfuscated string constant with a rolling key stream
    private static String decode(char keyA, int keyB, String input, String extra, String extra2) {
        char[] keys0 = extra2 == null ? null : extra2.toCharArray();
        char[] keys1 = extra == null ? null : extra.toCharArray();
        char[] keys2 = input == null ? null : input.toCharArray();
        synchronized (CipherState2.lock) {
            char[] keyStream0 = keys0.clone();
            char[] keyStream1 = keys2.clone();
            keyStream0[0] = (char) (keyStream0[0] ^ keyA);
            keyStream1[2] = (char) (keyStream1[2] + keyB);
            char[] encoded = keys1;
            int length = encoded.length;
            char[] decoded = new char[length];
            CipherState2.index = 0;
            while (true) {
                int i = CipherState2.index;
                if (i < length) {
                    int nextIndex = (i + 2) % 4;
                    int nextIndex2 = (i + 3) % 4;
                    int temp1 = (keyStream0[i % 4] * 32718) + keyStream1[nextIndex];
                    char nextValue = (char) (temp1 % 65535);
                    CipherState2.keyChar = nextValue;
                    keyStream1[nextIndex2] = (char) (((keyStream0[nextIndex2] * 32718) + keyStream1[nextIndex]) / 65535);
                    keyStream0[nextIndex2] = nextValue;
                    int d = CipherState2.index;
                    decoded[d] = (char) (nextValue ^ encoded[d]);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorLong);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorInt);
                    decoded[CipherState2.index] = (char) (decoded[CipherState2.index] ^ xorChar);
                    CipherState2.index++;
                } else {
                    String decodedResult = new String(decoded);
                    return decodedResult;
                }
            }
        }
    }
    private static int flowCounter = 1;
    private static int flowIndex = 0;

    // Decodes an obfuscated string constant; the first four chars are the key prefix
    private static String decodeStream(String input, int keyB) {
        char[] original = input == null ? null : input.toCharArray();
        synchronized (StringCipher.lock) {
            char[] decCharArr = StringCipher.prepare(streamKey, original, keyB);
            StringCipher.index = 4;
            while (StringCipher.index < decCharArr.length) {
                StringCipher.offset = StringCipher.index - 4;
                decCharArr[StringCipher.index] = (char) (decCharArr[StringCipher.index] ^ decCharArr[StringCipher.index % 4]);
                decCharArr[StringCipher.index] = (char) (decCharArr[StringCipher.index] ^ (streamKey * StringCipher.offset));
                StringCipher.index++;
            }
            String result = new String(decCharArr, 4, decCharArr.length - 4);
            return result;
        }
    }
}
