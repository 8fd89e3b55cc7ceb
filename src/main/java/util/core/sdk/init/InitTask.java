package util.core.sdk.init;

import com.welrotec.mfs.mwsdk.exception.SDKInitializationException;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKController;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKInitializeErrorCode;

import util.crypto.bytes.ErrorLogger;
import util.errors.SdkErrorDetails;
import util.core.support.decode.DecodeState5;

/**
 * Runnable containing SDK initialization logic
 */
final class InitTask implements Runnable {

    private static int stepBase = 1;
    private static int stepIndex;

    private static int charBase = 192134620;
    private static int indexBase = -1940636648;
    private static int countOffset = 124;
    private static byte[] byteData = new byte[0];
    private static short[] shortData;

    final SdkInitializer initializer;
    final SDKControllerListener listener;

    public InitTask(SdkInitializer initializer, SDKControllerListener listener) {
        this.initializer = initializer;
        this.listener = listener;
    }

    // Decodes a string from the static byte or short table, walking it backwards
    private static String decodeString(short shiftSpec, byte xorMask, int lengthAdj, int index, int indexOffset) {
        synchronized (DecodeState5.lock) {
            StringBuilder builder = new StringBuilder();
            int length = countOffset + indexOffset;
            int codeUnit = 0;
            if (length == -1) {
                codeUnit = 1;
            }
            if (codeUnit != 0) {
                if (byteData != null) {
                    length = (byte) (byteData[indexBase + index] + countOffset);
                } else {
                    length = (short) (shortData[indexBase + index] + countOffset);
                }
            }
            if (length > 0) {
                DecodeState5.EMPTY = index + length - 2 + indexBase + codeUnit;
                DecodeState5.stateCounter = (char) (charBase + lengthAdj);
                builder.append(DecodeState5.stateCounter);
                DecodeState5.stateCounterSaved = DecodeState5.stateCounter;
                DecodeState5.stateIndex = 1;
                while (DecodeState5.stateIndex < length) {
                    if (byteData != null) {
                        byte source = byteData[DecodeState5.EMPTY--];
                        byte shifted = (byte) (source + shiftSpec);
                        DecodeState5.stateCounter = (char) (DecodeState5.stateCounterSaved + (shifted ^ xorMask));
                    } else {
                        short source = shortData[DecodeState5.EMPTY--];
                        short shifted = (short) (source + shiftSpec);
                        DecodeState5.stateCounter = (char) (DecodeState5.stateCounterSaved + (shifted ^ xorMask));
                    }
                    builder.append(DecodeState5.stateCounter);
                    DecodeState5.stateCounterSaved = DecodeState5.stateCounter;
                    DecodeState5.stateIndex++;
                }
            }
            return builder.toString();
        }
    }

    @Override
    public void run() {
        try {
            initializer.initialize(listener);
        } catch (SDKInitializationException ex) {
            SDKController.getInstance().shutDown();
            SdkErrorDetails error = new SdkErrorDetails(ex.getErrorCode(),
                    ex.getErrorMessage(), ex.getCausingException());
            SdkInitializer.notifyFailure(listener, error);
            return;
        } catch (Exception ex) {
            SdkInitializer.cleanup();
            ErrorLogger.logException(ex);
            SDKController.getInstance().shutDown();
            SdkErrorDetails error = new SdkErrorDetails(SDKInitializeErrorCode.SDK_INIT_FAILED,
                    ex.getMessage() + ErrorLogger.describe(ex), ex);
            SdkInitializer.notifyFailure(listener, error);
            stepIndex = (stepBase + 69) % 128;
            return;
        }
        stepIndex = (stepBase + 19) % 128;
    }
}
