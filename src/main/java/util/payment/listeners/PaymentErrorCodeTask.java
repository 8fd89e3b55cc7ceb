package util.payment.listeners;

import android.view.KeyEvent;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.QRCodePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.CipherTable;

final class PaymentErrorCodeTask implements Runnable {
    private static int branchCounter = 1;
    private static char key3 = '\ubbd9';
    private static int branchSeed;
    private static char key0 = '\u8c00';
    private static char key1 = '\uca2b';
    private static char key2 = '\ub213';
    final PaymentCallbacks callbacks;
    final int errorCode;

    public PaymentErrorCodeTask(PaymentCallbacks callbacks, int errorCode) {
        this.callbacks = callbacks;
        this.errorCode = errorCode;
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
        branchCounter = (branchSeed + 107) % 128;
        PaymentServiceListener paymentServiceListener = (QRCodePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode("", (byte) KeyEvent.getModifierMetaStateMask() + 5).intern(),
                decode("",
                12 - KeyEvent.getDeadChar(0, 0)).intern());
        paymentServiceListener.onError(ErrorFactory.fromCode(errorCode));
        branchCounter = (branchSeed + 107) % 128;
    }
}
