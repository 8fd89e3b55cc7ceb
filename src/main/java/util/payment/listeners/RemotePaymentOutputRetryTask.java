package util.payment.listeners;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.RemotePaymentServiceListener;

import util.constants.ErrorFactory;
import util.logging.SecureLogger;
import util.payment.security.strings.BlockCipher;

final class RemotePaymentOutputRetryTask implements Runnable {
    private static int branchCounter = 1;
    private static int branchSeed;
    private static int[] subkeys = {};
    final PaymentCallbacks callbacks;

    public RemotePaymentOutputRetryTask(PaymentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Decrypts pairs of ints with a 16-round Feistel block cipher
    private static String decode(int[] encoded, int length) {
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] output = new char[encoded.length << 1];
            int[] keys = subkeys.clone();
            BlockCipher.index = 0;
            while (true) {
                int index = BlockCipher.index;
                if (index >= encoded.length) {
                    return new String(output, 0, length);
                }
                int word = encoded[index];
                char firstHigh = block[0] = (char) (word >> 16);
                char firstLow = block[1] = (char) word;
                char secondHigh = block[2] = (char) (encoded[index + 1] >> 16);
                index++;
                char secondLow = block[3] = (char) encoded[index];
                BlockCipher.left = (firstHigh << 16) + firstLow;
                BlockCipher.right = (secondHigh << 16) + secondLow;
                BlockCipher.reverseKeys(keys);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left ^= keys[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int swapped = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swapped;
                BlockCipher.right = swapped ^ keys[16];
                BlockCipher.left ^= keys[17];
                int finalRight = BlockCipher.right;
                int leftWord = BlockCipher.left;
                block[0] = (char) (leftWord >>> 16);
                block[1] = (char) leftWord;
                int rightWord = BlockCipher.right;
                block[2] = (char) (rightWord >>> 16);
                block[3] = (char) rightWord;
                BlockCipher.reverseKeys(keys);
                int position = BlockCipher.index;
                output[position << 1] = block[0];
                output[(position << 1) + 1] = block[1];
                output[(position << 1) + 2] = block[2];
                output[(position << 1) + 3] = block[3];
                BlockCipher.index = position + 2;
            }
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 31) % 128;
        PaymentServiceListener paymentServiceListener = (RemotePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        SecureLogger.logDebug(decode(new int[]{}, 4 - KeyEvent.normalizeMetaState(0)).intern(),
                decode(new int[]{},
                12 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern());
        paymentServiceListener.onError(ErrorFactory.create(PaymentServiceErrorCode.REMOTE_PAYMENT_OUTPUT_INVALID,
                decode(new int[]{}, (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 32).intern()));
        branchCounter = (branchSeed + 53) % 128;
    }
}
