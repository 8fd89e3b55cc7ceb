package util.async2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import util.async.ResultWaiter;
import util.logging.SecureLogger;
import util.sdk.support.cipher.CipherState2;

public final class AsyncHelper {
    private AsyncHelper() {
    }

    private static long seed = 0L;
    private static int keyIndex = 0;
    private static int index = 1;
    private static final String CLASS_NAME;
    private static int savedIndex;
    static {
        resetState();
        CLASS_NAME = AsyncHelper.class.getName();
        savedIndex = (index + 59) % 128;
    }

    public static void resetState() {
        seed = 0L;
        keyIndex = 0;
        keyChar = '\u70a9';
    }
    private static char keyChar;



    public static <T> void complete(ResultWaiter<T> waiter, AsyncResult<T> result) {
        if (waiter != null) {
            int next = savedIndex + 43;
            index = next % 128;
            int parity = next % 2;
            waiter.setResult(result);
            if (parity == 0) {
                throw null;
            }
            index = (savedIndex + 43) % 128;
        }
    }

    public static <T> void dispatch(AbstractAsyncHandler<T> handler, ResultWaiter<T> waiter, AsyncResult<T> result) {
        int next = (index + 21) % 128;
        savedIndex = next;
        if (handler != null) {
            next += 45;
            index = next % 128;
            handler.post(() -> deliverResult(handler, result));
        }
        if (waiter != null) {
            int step = savedIndex + 111;
            index = step % 128;
            int parity = step % 2;
            waiter.setResult(result);
            if (parity == 0) {
                throw null;
            }
        }
    }

    private static void deliverResult(AbstractAsyncHandler handler, AsyncResult result) {
        index = (savedIndex + 65) % 128;
        String tag = deobfuscateText((char) (37249 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)),
                ViewConfiguration.getKeyRepeatDelay() >> 16, "\0\0\0\0", "", "").intern();
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag, deobfuscateText((char) (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                -1125971451 - TextUtils.indexOf("", "", 0), "\0\0\0\0", "", "").intern());
        handler.onComplete(result);
        int next = index + 13;
        savedIndex = next % 128;
        if (next % 2 != 0) {
            int fault = 16 / 0;
        }
    }

    private static String deobfuscateText(char key1, int key2, String seed2, String encoded, String seed1) {
        char[] primaryKey = seed1 != null ? seed1.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        char[] secondaryKey = seed2 != null ? seed2.toCharArray() : null;
        synchronized (CipherState2.lock) {
            char[] keyA = primaryKey.clone();
            char[] keyB = secondaryKey.clone();
            keyA[0] = (char) (keyA[0] ^ key1);
            keyB[2] = (char) (keyB[2] + key2);
            char[] output = new char[encodedChars.length];
            CipherState2.index = 0;
            while (CipherState2.index < output.length) {
                int mappedIndex = (CipherState2.index + 2) % 4;
                int alternateIndex = (CipherState2.index + 3) % 4;
                int product = (keyA[CipherState2.index % 4] * 32718) + keyB[mappedIndex];
                CipherState2.lastValue = (char) (product % 65535);
                keyB[alternateIndex] = (char) (((keyA[alternateIndex] * 32718) + keyB[mappedIndex]) / 65535);
                keyA[alternateIndex] = CipherState2.lastValue;
                output[CipherState2.index] = (char) (encodedChars[CipherState2.index] ^ CipherState2.lastValue ^ seed ^ keyIndex ^ keyChar);
                CipherState2.index++;
            }
            return new String(output);
        }
    }

}
