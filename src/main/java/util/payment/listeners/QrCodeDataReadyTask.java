package util.payment.listeners;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.payment.engine.QRCodePaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.TransactionContext;

import util.h.xy.enums.CardEventLogger;
import util.logging.SecureLogger;
import util.payment.security.strings.CipherState3;

final class QrCodeDataReadyTask implements Runnable {
    private static int branchCounter = 1;
    private static int branchSeed;
    private static char[] charTable = {};
    private static char gridSize = '\u0004';
    final PaymentCallbacks callbacks;
    final TransactionContext transactionContext;

    public QrCodeDataReadyTask(PaymentCallbacks callbacks, TransactionContext transactionContext) {
        this.callbacks = callbacks;
        this.transactionContext = transactionContext;
    }

    // Decodes char pairs through a square substitution grid, then unmasks every char
    private static String decode(byte shift, String encoded, int length) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (CipherState3.lock) {
            char[] table = charTable;
            char size = gridSize;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (input[pairedLength] - shift);
            } else {
                pairedLength = length;
            }
            int position = 0;
            if (pairedLength > 1) {
                CipherState3.index = 0;
                while (true) {
                    int index = CipherState3.index;
                    if (index >= pairedLength) {
                        break;
                    }
                    CipherState3.first = input[index];
                    CipherState3.second = input[CipherState3.index + 1];
                    if (CipherState3.first == CipherState3.second) {
                        output[CipherState3.index] = (char) (CipherState3.first - shift);
                        output[CipherState3.index + 1] = (char) (CipherState3.second - shift);
                    } else {
                        CipherState3.firstRow = CipherState3.first / size;
                        CipherState3.firstColumn = CipherState3.first % size;
                        CipherState3.secondRow = CipherState3.second / size;
                        CipherState3.secondColumn = CipherState3.second % size;
                        if (CipherState3.firstColumn == CipherState3.secondColumn) {
                            CipherState3.firstRow = (CipherState3.firstRow + size - 1) % size;
                            CipherState3.secondRow = (CipherState3.secondRow + size - 1) % size;
                            int firstCell = CipherState3.firstRow * size + CipherState3.firstColumn;
                            int secondCell = CipherState3.secondRow * size + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstCell];
                            output[target + 1] = table[secondCell];
                        } else if (CipherState3.firstRow == CipherState3.secondRow) {
                            CipherState3.firstColumn = (CipherState3.firstColumn + size - 1) % size;
                            CipherState3.secondColumn = (CipherState3.secondColumn + size - 1) % size;
                            int firstCell = CipherState3.firstRow * size + CipherState3.firstColumn;
                            int secondCell = CipherState3.secondRow * size + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstCell];
                            output[target + 1] = table[secondCell];
                        } else {
                            int firstCell = CipherState3.firstRow * size + CipherState3.secondColumn;
                            int secondCell = CipherState3.secondRow * size + CipherState3.firstColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstCell];
                            output[target + 1] = table[secondCell];
                        }
                    }
                    CipherState3.index += 2;
                }
            }
            for (; position < length; position++) {
                output[position] ^= 0x359a;
            }
            result = new String(output);
        }
        return result;
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 91) % 128;
        QRCodePaymentServiceListener paymentServiceListener = (QRCodePaymentServiceListener) callbacks.paymentSupport.getPaymentServiceListener();
        byte tagShift = (byte) (6 - (ViewConfiguration.getLongPressTimeout() >> 16));
        long uptimeMillis = SystemClock.uptimeMillis();
        String tag = decode(tagShift, "", 5 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern();
        byte messageShift = (byte) (TextUtils.lastIndexOf("", '0') + 79);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag,
                decode(messageShift, "",
                11 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern());
        CardEventLogger.notifier.notifyListeners();
        paymentServiceListener.onDataReadyForPayment(callbacks.paymentSupport, transactionContext);
        int next = branchSeed + 105;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
