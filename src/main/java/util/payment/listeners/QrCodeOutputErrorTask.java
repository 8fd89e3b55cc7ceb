package util.payment.listeners;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.QRCodePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.CipherState2;

final class QrCodeOutputErrorTask implements Runnable {
    private static char charKey = '\u1146';
    private static int branchCounter;
    private static int intKey;
    private static long longKey;
    private static int branchSeed = 1;
    final PaymentCallbacks callbacks;

    public QrCodeOutputErrorTask(PaymentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Decodes with a multiply-with-carry keystream seeded from the state and carry strings
    private static String decode(char seedMask, int carryOffset, String carrySeed, String encoded, String stateSeed) {
        char[] stateChars = (char[]) (stateSeed != null ? stateSeed.toCharArray() : stateSeed);
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] carryChars = (char[]) (carrySeed != null ? carrySeed.toCharArray() : carrySeed);
        synchronized (CipherState2.lock) {
            char[] state = stateChars.clone();
            char[] carry = carryChars.clone();
            state[0] = (char) (seedMask ^ state[0]);
            carry[2] += (char) carryOffset;
            int length = input.length;
            char[] output = new char[length];
            CipherState2.index = 0;
            while (true) {
                int index = CipherState2.index;
                if (index >= length) {
                    return new String(output);
                }
                int carryIndex = (index + 2) % 4;
                int nextIndex = (index + 3) % 4;
                int product = state[index % 4] * 32718;
                char carryValue = carry[carryIndex];
                char value = (char) ((product + carryValue) % 65535);
                CipherState2.lastValue = value;
                carry[nextIndex] = (char) ((state[nextIndex] * 32718 + carryValue) / 65535);
                state[nextIndex] = value;
                int position = CipherState2.index;
                output[position] = (char) (int) (value ^ input[position] ^ longKey ^ intKey ^ charKey);
                CipherState2.index = position + 1;
            }
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 13) % 128;
        PaymentServiceListener paymentServiceListener = (QRCodePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode((char) (61811 - KeyEvent.getDeadChar(0, 0)), Color.red(0), "\0\0\0\0",
                "", "").intern(),
                decode((char) View.resolveSizeAndState(0, 0, 0), View.MeasureSpec.getMode(0), "\0\0\0\0",
                "", "")
                .intern());
        paymentServiceListener.onError(ErrorFactory.create(PaymentServiceErrorCode.QR_CODE_OUTPUT_INVALID,
                decode((char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                (android.os.Process.getThreadPriority(0) + 20 >> 6) - 18791696, "\0\0\0\0",
                "",
                "").intern()));
        int next = branchSeed + 33;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 41 / 0;
        }
    }
}
