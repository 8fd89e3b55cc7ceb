package util.payment.verification;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.payment.chverification.CHVerificationResult;

import util.payment.internal.decode.DecodeState;
import util.logging.SecureLogger;

final class VerificationResult<T> implements CHVerificationResult {

    private static int stateIndex;
    private static int stateA = 1;
    private static int stateB = 135;

    // Decodes an obfuscated string: shifts each char, rotates the result and optionally reverses it.
    private static String buildString(int total, int first, boolean xor, String salt, int baseStep) {
        char[] data = (salt != null) ? salt.toCharArray() : null;
        synchronized (DecodeState.lock) {
            char[] res = new char[total];
            DecodeState.index = 0;
            while (DecodeState.index < total) {
                DecodeState.current = data[DecodeState.index];
                res[DecodeState.index] = (char) (DecodeState.current + baseStep);
                res[DecodeState.index] -= stateB;
                DecodeState.index++;
            }
            if (first > 0) {
                DecodeState.shift = first;
                char[] shuffled = new char[total];
                System.arraycopy(res, 0, shuffled, 0, total);
                System.arraycopy(shuffled, 0, res, total - DecodeState.shift, DecodeState.shift);
                System.arraycopy(shuffled, DecodeState.shift, res, 0, total - DecodeState.shift);
            }
            if (xor) {
                char[] temp = new char[total];
                DecodeState.index = 0;
                while (DecodeState.index < total) {
                    temp[DecodeState.index] = res[total - DecodeState.index - 1];
                    DecodeState.index++;
                }
                res = temp;
            }
            return new String(res);
        }
    }


    private final boolean successful;
    private final T result;
    private final String errorMessage;

    public VerificationResult(boolean successful, T result, String errorMessage) {
        int tagLength = (ViewConfiguration.getScrollBarSize() >> 8) + 4;
        float length = PointF.length(0.0F, 0.0F);
        String tag = buildString(tagLength, 3 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), false, "",
                Color.alpha(0) + 213).intern();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        SecureLogger.logDebug(tag,
                buildString((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 8,
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 5, true,
                "", android.os.Process.getGidForName("") + 206).intern());
        this.result = result;
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean isSuccessful() {
        stateIndex = (stateA + 117) % 128;
        int tagLength = Color.red(0) + 4;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        String tag = buildString(tagLength, 2 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1), false,
                "", 214 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern();
        int messageLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 8;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        SecureLogger.logDebug(tag,
                buildString(messageLength, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 4, true,
                "",
                207 - (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1)).intern());
        boolean value = successful;
        stateA = (stateIndex + 85) % 128;
        return value;
    }

    @Override
    public String getErrorMessage() {
        stateIndex = (stateA + 15) % 128;
        float maxVolume = AudioTrack.getMaxVolume();
        SecureLogger.logDebug(buildString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 3,
                3 - ExpandableListView.getPackedPositionType(0L), false, "",
                213 - KeyEvent.normalizeMetaState(0)).intern(),
                buildString(9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), AndroidCharacter.getMirror('0') - 42,
                true, "", 206 - TextUtils.indexOf("", "", 0, 0)).intern());
        String message = errorMessage;
        stateA = (stateIndex + 105) % 128;
        return message;
    }

    @Override
    public T getResult() {
        stateA = (stateIndex + 103) % 128;
        int tagLength = ExpandableListView.getPackedPositionType(0L) + 4;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(buildString(tagLength, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 3, false,
                "", 213 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(),
                buildString(TextUtils.lastIndexOf("", '0', 0) + 9, 7 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), true,
                "", 206 - ExpandableListView.getPackedPositionChild(0L)).intern());
        T value = result;
        stateIndex = (stateA + 69) % 128;
        return value;
    }
}
