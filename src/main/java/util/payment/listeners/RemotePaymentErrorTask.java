package util.payment.listeners;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.RemotePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.DecodeState4;

final class RemotePaymentErrorTask implements Runnable {
    private static int branchSeed = 1;
    private static int charOffset = 97;
    private static int branchCounter;
    private static char[] charTable = {};
    private static boolean decodeBytes = true;
    private static boolean decodeChars = true;
    final PaymentCallbacks callbacks;
    final int errorCode;

    public RemotePaymentErrorTask(PaymentCallbacks callbacks, int errorCode) {
        this.callbacks = callbacks;
        this.errorCode = errorCode;
    }

    // Looks up each encoded value, read back to front, in charTable
    private static String decode(String encodedChars, int shift, int[] encodedInts, String encodedBytes) {
        try {
            byte[] bytes = (byte[]) (encodedBytes != null ? encodedBytes.getBytes("") : encodedBytes);
            char[] chars = (char[]) (encodedChars != null ? encodedChars.toCharArray() : encodedChars);
            String result;
            synchronized (DecodeState4.lock) {
                char[] table = charTable;
                int offset = charOffset;
                if (decodeBytes) {
                    char[] output = new char[DecodeState4.length = bytes.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        int target = DecodeState4.index;
                        int last = DecodeState4.length - 1;
                        int index = DecodeState4.index;
                        output[target] = (char) (table[bytes[last - index] + shift] - offset);
                        DecodeState4.index = index + 1;
                    }
                    return new String(output);
                }
                if (decodeChars) {
                    char[] output = new char[DecodeState4.length = chars.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        int target = DecodeState4.index;
                        int last = DecodeState4.length - 1;
                        int index = DecodeState4.index;
                        output[target] = (char) (table[chars[last - index] - shift] - offset);
                        DecodeState4.index = index + 1;
                    }
                    return new String(output);
                }
                char[] output = new char[DecodeState4.length = encodedInts.length];
                DecodeState4.index = 0;
                while (DecodeState4.index < DecodeState4.length) {
                    int target = DecodeState4.index;
                    int last = DecodeState4.length - 1;
                    int index = DecodeState4.index;
                    output[target] = (char) (table[encodedInts[last - index] - shift] - offset);
                    DecodeState4.index = index + 1;
                }
                result = new String(output);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 85) % 128;
        PaymentServiceListener paymentServiceListener = (RemotePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode(null, 127 - KeyEvent.normalizeMetaState(0), null, "").intern(),
                decode(null, 127 - (ViewConfiguration.getTouchSlop() >> 8), null,
                "").intern());
        paymentServiceListener.onError(ErrorFactory.fromCode(errorCode));
        int next = branchSeed + 119;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
