package util.payment.listeners;

import android.view.View;

import com.welrotec.mfs.mwsdk.payment.engine.RemotePaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.TransactionContext;

import util.h.xy.enums.CardEventLogger;
import util.logging.SecureLogger;
import util.payment.security.strings.DecodeState3;

final class RemoteDataReadyTask implements Runnable {
    private static long xorKey = -7041857419536459738L;
    private static int branchCounter;
    private static int branchSeed = 1;
    final PaymentCallbacks callbacks;
    final TransactionContext transactionContext;

    public RemoteDataReadyTask(PaymentCallbacks callbacks, TransactionContext transactionContext) {
        this.callbacks = callbacks;
        this.transactionContext = transactionContext;
    }

    // XOR-decodes each char with the key and a position-dependent multiplier
    private static String decode(String encoded, int multiplier) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (DecodeState3.lock) {
            DecodeState3.key = multiplier;
            char[] output = new char[input.length];
            DecodeState3.index = 0;
            while (true) {
                int index = DecodeState3.index;
                if (index >= input.length) {
                    return new String(output);
                }
                output[index] = (char) (int) (input[index] ^ DecodeState3.key * index ^ xorKey);
                DecodeState3.index++;
            }
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 67) % 128;
        RemotePaymentServiceListener paymentServiceListener = (RemotePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        PaymentSupport.prepare();
        SecureLogger.logDebug(decode("", 61007 - View.resolveSize(0, 0)).intern(),
                decode("",
                View.resolveSizeAndState(0, 0, 0) + 12689).intern());
        CardEventLogger.notifier.notifyListeners();
        paymentServiceListener.onDataReadyForPayment(callbacks.paymentSupport, transactionContext);
        int next = branchSeed + 31;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
