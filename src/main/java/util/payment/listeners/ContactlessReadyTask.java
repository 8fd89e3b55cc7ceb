package util.payment.listeners;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;

import util.logging.SecureLogger;
import util.payment.security.strings.CipherState2;

final class ContactlessReadyTask implements Runnable {
    private static int branchCounter = 1;
    private static int branchSeed;
    private static char charKey;
    private static int intKey = 2080657241;
    private static long longKey;
    final PaymentCallbacks callbacks;

    public ContactlessReadyTask(PaymentCallbacks callbacks) {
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
        branchCounter = (branchSeed + 89) % 128;
        PaymentSupport.prepare();
        ContactlessPaymentServiceListener paymentServiceListener = (ContactlessPaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode((char) ((ViewConfiguration.getScrollBarSize() >> 8) + 15557),
                ViewConfiguration.getTapTimeout() >> 16, "\0\0\0\0", "",
                "").intern(),
                decode((char) TextUtils.getOffsetAfter("", 0), -1433942846 - (ViewConfiguration.getScrollBarSize() >> 8),
                "\0\0\0\0", "",
                "").intern());
        paymentServiceListener.onReadyToTap(callbacks.paymentSupport);
        int next = branchCounter + 7;
        branchSeed = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
