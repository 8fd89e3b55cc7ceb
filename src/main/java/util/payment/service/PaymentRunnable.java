package util.payment.service;

import android.graphics.Color;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;

import util.wallet.codec.state.DecodeState4;
import util.card2.CardLookup;
import util.constants.PaymentListenerDispatcher;
import util.wallet.payment.keystore.KeyStoreAccessException;

final class PaymentRunnable implements Runnable {
    private static int counter;
    private static int seed = 165;
    private static int lastState = 1;
    private static char[] table = {};
    private static boolean useFirstTable = true;
    private static boolean useSecondTable = true;
    final PaymentManager paymentManager;
    final PaymentType paymentType;
    final CardLookup cardLookup;
    final PaymentServiceListener listener;

    public PaymentRunnable(PaymentManager paymentManager, PaymentType paymentType, CardLookup cardLookup, PaymentServiceListener listener) {
        this.paymentManager = paymentManager;
        this.paymentType = paymentType;
        this.cardLookup = cardLookup;
        this.listener = listener;
    }

    /**
     * Decodes a string by looking each source element, taken in reverse order, up in the table.
     */
    private static String decode(String charSource, int offset, int[] codes, String byteSource) {
        try {
            byte[] bytes = byteSource != null ? byteSource.getBytes("") : null;
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            String result;
            synchronized (DecodeState4.stateCounterSaved) {
                char[] lookup = table;
                int shift = seed;
                if (useFirstTable) {
                    char[] out = new char[DecodeState4.length = bytes.length];
                    DecodeState4.stateCounter = 0;
                    while (DecodeState4.stateCounter < DecodeState4.length) {
                        int pos = DecodeState4.stateCounter;
                        out[pos] = (char) (lookup[bytes[DecodeState4.length - 1 - pos] + offset] - shift);
                        DecodeState4.stateCounter = pos + 1;
                    }
                    return new String(out);
                }
                if (useSecondTable) {
                    char[] out = new char[DecodeState4.length = chars.length];
                    DecodeState4.stateCounter = 0;
                    while (DecodeState4.stateCounter < DecodeState4.length) {
                        int pos = DecodeState4.stateCounter;
                        out[pos] = (char) (lookup[chars[DecodeState4.length - 1 - pos] - offset] - shift);
                        DecodeState4.stateCounter = pos + 1;
                    }
                    return new String(out);
                }
                char[] out = new char[DecodeState4.length = codes.length];
                DecodeState4.stateCounter = 0;
                while (DecodeState4.stateCounter < DecodeState4.length) {
                    int pos = DecodeState4.stateCounter;
                    out[pos] = (char) (lookup[codes[DecodeState4.length - 1 - pos] - offset] - shift);
                    DecodeState4.stateCounter = pos + 1;
                }
                result = new String(out);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void run() {
        try {
            PaymentManager.runFlow(this.paymentManager, this.paymentType, this.cardLookup);
        } catch (KeyStoreAccessException e) {
            PaymentManager.clearState();
            PaymentListenerDispatcher.notifyError(this.listener, PaymentServiceErrorCode.KEY_STORE_INACCESSIBLE, decode(null, 127 - Color.red(0), null, "").intern() + e.getMessage());
            lastState = (counter + 19) % 128;
            return;
        } catch (InternalComponentException e) {
            PaymentListenerDispatcher.notifyError(this.listener, PaymentServiceErrorCode.STORAGE_COMPONENT_ERROR, decode(null, 126 - ExpandableListView.getPackedPositionChild(0L), null, "").intern() + e.getMessage());
            lastState = (counter + 19) % 128;
            return;
        }
        lastState = (counter + 25) % 128;
        lastState = (counter + 19) % 128;
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
