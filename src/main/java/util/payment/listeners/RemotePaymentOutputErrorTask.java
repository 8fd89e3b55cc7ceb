package util.payment.listeners;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.RemotePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.CipherTable;

final class RemotePaymentOutputErrorTask implements Runnable {
    private static int branchCounter = 1;
    private static int branchSeed;
    private static char key3 = '\u1430';
    private static char key0 = '\u2456';
    private static char key2 = '\u55d4';
    private static char key1 = '\ueb7e';
    final PaymentCallbacks callbacks;

    public RemotePaymentOutputErrorTask(PaymentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Decrypts the input two chars at a time with a 16-round TEA-style cipher
    private static String decode(String encoded, int length) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (CipherTable.lock) {
            char[] output = new char[input.length];
            CipherTable.index = 0;
            char[] block = new char[2];
            while (true) {
                int index = CipherTable.index;
                if (index >= input.length) {
                    return new String(output, 0, length);
                }
                block[0] = input[index];
                index++;
                block[1] = input[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    char decodedRight = (char) (right - (left + sum ^ (left << 4) + key2 ^ (left >>> 5) + key3));
                    block[1] = decodedRight;
                    int mixed = decodedRight + sum ^ (decodedRight << 4) + key0;
                    block[0] = (char) (left - ((decodedRight >>> 5) + key1 ^ mixed));
                    sum -= 40503;
                }
                int position = CipherTable.index;
                output[position] = block[0];
                output[position + 1] = block[1];
                CipherTable.index = position + 2;
            }
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 39) % 128;
        PaymentServiceListener paymentServiceListener = (RemotePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode("", 4 - (ViewConfiguration.getScrollDefaultDelay() >> 16))
                .intern(),
                decode("",
                11 - MotionEvent.axisFromString("")).intern());
        paymentServiceListener.onError(ErrorFactory.create(PaymentServiceErrorCode.REMOTE_PAYMENT_OUTPUT_INVALID,
                decode("",
                32 - (KeyEvent.getMaxKeyCode() >> 16)).intern()));
        int next = branchSeed + 21;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
