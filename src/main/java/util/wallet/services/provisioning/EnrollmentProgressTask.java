package util.wallet.services.provisioning;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;

import util.logging.SecureLogger;
import util.wallet.support.strings.CipherState3;

final class EnrollmentProgressTask implements Runnable {
    private static int flowCounter = 1;
    private static int flowState;
    private static char[] decodeTable = {};
    private static char decodeWidth = '\u0004';
    final WalletSecureEnrollmentListener api;
    final util.wallet.services.provisioning.Callback2 job;

    public EnrollmentProgressTask(Callback2 callback2, WalletSecureEnrollmentListener walletSecureEnrollmentListener) {
        job = callback2;
        api = walletSecureEnrollmentListener;
    }

    // Decodes an obfuscated string pair by pair through a square substitution table.
    private static String decode(byte shift, String encoded, int length) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        synchronized (CipherState3.lock) {
            char[] table = decodeTable;
            char width = decodeWidth;
            char[] output = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                output[pairLength] = (char) (input[pairLength] - shift);
            } else {
                pairLength = length;
            }
            int position = 0;
            if (pairLength > 1) {
                CipherState3.index = 0;
                while (true) {
                    int current = CipherState3.index;
                    if (current >= pairLength) {
                        break;
                    }
                    CipherState3.first = input[current];
                    CipherState3.second = input[CipherState3.index + 1];
                    if (CipherState3.first == CipherState3.second) {
                        output[CipherState3.index] = (char) (CipherState3.first - shift);
                        output[CipherState3.index + 1] = (char) (CipherState3.second - shift);
                    } else {
                        CipherState3.firstRow = CipherState3.first / width;
                        CipherState3.firstColumn = CipherState3.first % width;
                        CipherState3.secondRow = CipherState3.second / width;
                        CipherState3.secondColumn = CipherState3.second % width;
                        if (CipherState3.firstColumn == CipherState3.secondColumn) {
                            CipherState3.firstRow = (CipherState3.firstRow + width - 1) % width;
                            CipherState3.secondRow = (CipherState3.secondRow + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
                        } else if (CipherState3.firstRow == CipherState3.secondRow) {
                            CipherState3.firstColumn = (CipherState3.firstColumn + width - 1) % width;
                            CipherState3.secondColumn = (CipherState3.secondColumn + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState3.firstRow * width + CipherState3.secondColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.firstColumn;
                            int target = CipherState3.index;
                            output[target] = table[firstIndex];
                            output[target + 1] = table[secondIndex];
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
        int step = flowCounter + 109;
        flowState = step % 128;
        if (step % 2 != 0) {
            Callback2.checkState();
            WalletSecureEnrollmentListener listener = api;
            int trap = 62 / 0;
            if (listener == null) {
                flowCounter = (flowState + 1) % 128;
                return;
            }
        } else {
            Callback2.checkState();
            if (api == null) {
                flowCounter = (flowState + 1) % 128;
                return;
            }
        }
        SecureLogger.logDebug(decode((byte) (Color.rgb(0, 0, 0) + 16777224), "",
                4 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(),
                decode((byte) (113 - TextUtils.indexOf("", '0', 0)),
                "",
                (ViewConfiguration.getWindowTouchSlop() >> 8) + 16).intern());
        api.onProgressUpdate(Callback2.currentProgress(job));
        flowCounter = (flowState + 9) % 128;
        flowCounter = (flowState + 1) % 128;
    }
}
