package util.eligibility;

import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.core.strings.decode.DecodeState2;

final class ProductsLoadedTask implements Runnable {
    private static int opaqueState;
    private static int opaqueSeed;
    private static long decodeKey;
    private static char[] encodedChars;
    final ProductEnrollTask enrollTask;
    final List products;

    static {
        opaqueState = 1;
        opaqueSeed = 0;
        decodeKey = -1060323031644096409L;
        encodedChars = new char[0];
    }

    public ProductsLoadedTask(ProductEnrollTask enrollTask, List products) {
        this.enrollTask = enrollTask;
        this.products = products;
    }

    // Decodes a string from the encoded table with a position-dependent XOR key.
    private static String decode(int length, int offset, char key) {
        synchronized (DecodeState2.lock) {
            char[] output = new char[length];
            DecodeState2.index = 0;
            while (DecodeState2.index < length) {
                output[DecodeState2.index] = (char) (encodedChars[offset + DecodeState2.index]
                    ^ (DecodeState2.index * decodeKey ^ key));
                DecodeState2.index = DecodeState2.index + 1;
            }
            return new String(output);
        }
    }

    @Override
    public void run() {
        opaqueState = (opaqueSeed + 3) % 128;
        String tag = EnrollmentManager.TAG;
        Logger2.log(decode(15 - TextUtils.getOffsetBefore("", 0), ViewConfiguration.getLongPressTimeout() >> 16, (char) TextUtils.indexOf("", "")).intern(),
            decode(AndroidCharacter.getMirror('0') - 39, 15 + (ViewConfiguration.getScrollDefaultDelay() >> 16), (char) (TextUtils.getOffsetBefore("", 0) + 33626)).intern());
        String debugTag = decode(3 - ExpandableListView.getPackedPositionChild(0L),
            25 + TextUtils.lastIndexOf("", '0'),
            (char) (View.getDefaultSize(0, 0) + 60431)).intern();
        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        SecureLogger.logDebug(debugTag,
            decode(14 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                28 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                (char) (TextUtils.getCapsMode("", 0, 0) + 24515)).intern());
        this.enrollTask.listener.onSuccess(this.products);
        opaqueSeed = (opaqueState + 83) % 128;
    }
}
