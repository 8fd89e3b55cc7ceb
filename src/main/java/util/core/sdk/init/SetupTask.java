package util.core.sdk.init;

import android.graphics.Color;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;

import util.logging.SecureLogger;
import util.core.support.decode.DecodeState;

/**
 * Runnable that logs and notifies the listener that setup is complete
 */
final class SetupTask implements Runnable {

    final SdkInitializer initializer;
    final SDKControllerListener listener;

    private static int charOffset = 28;
    private static int stepC = 0;
    private static int stepB = 1;

    public SetupTask(SdkInitializer initializer, SDKControllerListener listener) {
        this.initializer = initializer;
        this.listener = listener;
    }

    @Override
    public void run() {
        stepB = (stepC + 1) % 128;
        if ((stepC + 1) % 2 == 0) {
            int[] zero = new int[0];
            int mismatch = 51 / zero.length;
        }
        if (listener != null) {
            String tag = buildString(4 - View.resolveSize(0, 0),
                    3 - (ViewConfiguration.getDoubleTapTimeout() >> 16), true, "", 102
                    + (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern();
            int messageSize = 10 + (ViewConfiguration.getPressedStateDuration() >> 16);
            int msgState = 16777217 + Color.rgb(0, 0, 0);
            String message = buildString(messageSize, msgState, false, "", 96
                    + (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
            SecureLogger.logDebug(tag, message);
            listener.onSetupComplete();
            stepB = (stepC + 1) % 128;
        }
        stepB = (stepC + 41) % 128;
        if ((stepC + 41) % 2 == 0) {
            int[] zero = new int[0];
            int mismatch = 2 / zero.length;
        }
    }

    // Shifts each character, then optionally rotates and reverses the result
    private static String buildString(int size, int mixSpec, boolean reversed, String extra, int offset) {
        char[] characters = extra != null ? extra.toCharArray() : null;

        synchronized (DecodeState.lock) {
            final char[] characters2 = new char[size];
            DecodeState.index = 0;
            while (DecodeState.index < size) {
                DecodeState.current = characters[DecodeState.index];
                characters2[DecodeState.index] = (char) (DecodeState.current + offset);
                characters2[DecodeState.index] = (char) (characters2[DecodeState.index] - charOffset);
                DecodeState.index++;
            }

            if (mixSpec > 0) {
                DecodeState.shiftAmount = mixSpec;
                final char[] tempArray = new char[size];
                System.arraycopy(characters2, 0, tempArray, 0, size);
                System.arraycopy(tempArray, 0, characters2, size - DecodeState.shiftAmount, DecodeState.shiftAmount);
                System.arraycopy(tempArray, DecodeState.shiftAmount, characters2, 0, size - DecodeState.shiftAmount);
            }

            if (reversed) {
                final char[] tempArray = new char[size];
                DecodeState.index = 0;
                while (DecodeState.index < size) {
                    tempArray[DecodeState.index] = characters2[size - DecodeState.index - 1];
                    DecodeState.index++;
                }

                return new String(tempArray);
            }

            return new String(characters2);
        }
    }
}
