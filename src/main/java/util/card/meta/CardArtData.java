package util.card.meta;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardArtSize;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardBitmap;

import java.util.Arrays;

import util.card.codec.state.CipherState2;
import util.logging.SecureLogger;
import util.codec2.Logger2;

public final class CardArtData implements CardBitmap {
    private static int counter = 1;
    private static int keyOffset;
    private static long lastDecoded = 7112675172172437819L;
    private static int tempIndex;
    private static char mask;
    private byte[] resource;
    private String fileType;
    private final CardArtSize size;

    // Decodes an obfuscated string with a rolling 16-bit key state
    private static String decodeString(char offset, int shift, String key, String accumulator, String reserved) {
        char[] offsetChars;
        char[] keyChars;
        char[] accumChars;
        if (reserved != null) {
            offsetChars = reserved.toCharArray();
        } else {
            offsetChars = null;
        }
        if (accumulator != null) {
            keyChars = accumulator.toCharArray();
        } else {
            keyChars = null;
        }
        if (key != null) {
            accumChars = key.toCharArray();
        } else {
            accumChars = null;
        }
        synchronized (CipherState2.lock) {
            char[] localKeys = (char[]) offsetChars.clone();
            char[] localLong = (char[]) accumChars.clone();
            localKeys[0] = (char) (offset ^ localKeys[0]);
            localLong[2] = (char) (localLong[2] + ((char) shift));
            char[] output = new char[keyChars.length];
            CipherState2.index = 0;
            while (true) {
                int idx = CipherState2.index;
                if (idx >= output.length) {
                    return new String(output);
                }
                int idxNext = (CipherState2.index + 2) % 4;
                int idxAlt = (CipherState2.index + 3) % 4;
                int localKeys_idxMod = CipherState2.index % 4;
                CipherState2.state = (char) (((localKeys[localKeys_idxMod] * 32718) + localLong[idxNext]) % 65535);
                localLong[(idxAlt % 4)] = (char) ((localLong[idxNext] + (localKeys[(idxAlt % 4)] * 32718)) / 65535);
                localKeys[(idxAlt % 4)] = CipherState2.state;
                output[CipherState2.index] = (char) ((((CipherState2.state ^ keyChars[CipherState2.index]) ^ lastDecoded) ^ keyOffset) ^ mask);
                CipherState2.index = CipherState2.index + 1;
            }
        }
    }

    public CardArtData() {
        this.size = new CardArtSizeImpl();
    }

    @Override
    public String getFileType() {
        tempIndex = (counter + 87) % 128;
        Logger2.logInfo(decodeString((char) (TextUtils.indexOf("", '0', 0, 0) + 1), View.resolveSize(0, 0), "", "", "").intern(), decodeString((char) (ViewConfiguration.getDoubleTapTimeout() >> 16), -202175946 - View.MeasureSpec.makeMeasureSpec(0, 0), "", "", "").intern());
        String str = decodeString((char) (48689 - AndroidCharacter.getMirror('0')), View.MeasureSpec.getSize(0), "", "", "").intern();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        SecureLogger.logDebug(str, decodeString((char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), 1195101936 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "", "", "").intern());
        String str2 = this.fileType;
        int step = counter + 111;
        tempIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return str2;
    }

    @Override
    public byte[] getResource() {
        tempIndex = (counter + 21) % 128;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String intern = decodeString((char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1), ExpandableListView.getPackedPositionGroup(0L), "", "", "").intern();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Logger2.logInfo(intern, decodeString((char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1), 1659560548 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), "", "", "").intern());
        SecureLogger.logDebug(decodeString((char) (48641 - TextUtils.getCapsMode("", 0, 0)), -16777216 - Color.rgb(0, 0, 0), "", "", "").intern(), decodeString((char) ((ViewConfiguration.getTouchSlop() >> 8) + 8357), ExpandableListView.getPackedPositionType(0L), "", "", "").intern());
        byte[] bArr = Arrays.copyOf(this.resource, this.resource.length);
        int step = counter + 71;
        tempIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return bArr;
    }

    @Override
    public CardArtSize getSize() {
        tempIndex = (counter + 45) % 128;
        String intern = decodeString((char) Color.alpha(0), ExpandableListView.getPackedPositionChild(0L) + 1, "", "", "").intern();
        char offsetBefore = (char) TextUtils.getOffsetBefore("", 0);
        float maxVolume = AudioTrack.getMaxVolume();
        Logger2.logInfo(intern, decodeString(offsetBefore, 278767616 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), "", "", "").intern());
        SecureLogger.logDebug(decodeString((char) (TextUtils.indexOf("", '0') + 48642), ViewConfiguration.getLongPressTimeout() >> 16, "", "", "").intern(), decodeString((char) (29145 - View.MeasureSpec.makeMeasureSpec(0, 0)), TextUtils.indexOf("", '0', 0, 0) + 1, "", "", "").intern());
        CardArtSize cardArtSize = this.size;
        int step = counter + 39;
        tempIndex = step % 128;
        if (step % 2 != 0) {
            int trap = 2 / 0;
        }
        return cardArtSize;
    }

    public void setFileType(String fileType) {
        int step = tempIndex = (counter + 45) % 128;
        this.fileType = fileType;
        int next = step + 81;
        counter = next % 128;
        if (next % 2 == 0) {
            int trap = 47 / 0;
        }
    }

    public void setResource(byte[] resource) {
        counter = (tempIndex + 125) % 128;
        this.resource = Arrays.copyOf(resource, resource.length);
        int step = tempIndex + 51;
        counter = step % 128;
        if (step % 2 == 0) {
            int trap = 26 / 0;
        }
    }
}
