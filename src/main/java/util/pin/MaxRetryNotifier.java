package util.pin;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;

import util.logging.SecureLogger;
import util.wallet.text.decode.CipherState3;

/**
 * Tells the listener that the maximum number of PIN retries has been reached.
 */
final class MaxRetryNotifier implements Runnable {
    final CHCodeVerifierListener listener;
    final PinResponseHandler handler;

    public MaxRetryNotifier(PinResponseHandler p, CHCodeVerifierListener listener) {
        this.handler = p;
        this.listener = listener;
    }

    // Decodes an obfuscated string with a character-pair table lookup.
    private static String decryptString(byte b, String cipherText, int i) {
        final char[] cd = cipherText == null ? null : cipherText.toCharArray();
        synchronized(CipherState3.LOCK) {
            final char[] alpha = keyChars;
            final char s = keyLength;
            final char[] buf = new char[i];
            int L = i;
            if (L % 2 != 0) {
                buf[L - 1] = (char)(cd[L - 1] - b);
                L = L - 1;
            }
            if (L > 1) {
                CipherState3.index = 0;
                for (; CipherState3.index < L; CipherState3.index += 2) {
                    CipherState3.charA = cd[CipherState3.index];
                    CipherState3.charB = cd[CipherState3.index + 1];
                    if (CipherState3.charA == CipherState3.charB) {
                        buf[CipherState3.index] = (char)(CipherState3.charA - b);
                        buf[CipherState3.index + 1] = (char)(CipherState3.charB - b);
                        continue;
                    }
                    CipherState3.rowA = CipherState3.charA / s;
                    CipherState3.colA = CipherState3.charA % s;
                    CipherState3.rowB = CipherState3.charB / s;
                    CipherState3.colB = CipherState3.charB % s;
                    if (CipherState3.colA == CipherState3.colB) {
                        CipherState3.rowA = (CipherState3.rowA + s - 1) % s;
                        CipherState3.rowB = (CipherState3.rowB + s - 1) % s;
                        final int ta = CipherState3.rowA * s + CipherState3.colA;
                        final int tb = CipherState3.rowB * s + CipherState3.colB;
                        buf[CipherState3.index] = alpha[ta];
                        buf[CipherState3.index + 1] = alpha[tb];
                    } else if (CipherState3.rowA == CipherState3.rowB) {
                        CipherState3.colA = (CipherState3.colA + s - 1) % s;
                        CipherState3.colB = (CipherState3.colB + s - 1) % s;
                        final int ta = CipherState3.rowA * s + CipherState3.colA;
                        final int tb = CipherState3.rowB * s + CipherState3.colB;
                        buf[CipherState3.index] = alpha[ta];
                        buf[CipherState3.index + 1] = alpha[tb];
                    } else {
                        final int ta = CipherState3.rowA * s + CipherState3.colB;
                        final int tb = CipherState3.rowB * s + CipherState3.colA;
                        buf[CipherState3.index] = alpha[ta];
                        buf[CipherState3.index + 1] = alpha[tb];
                    }
                }
            }
            for (int i2 = 0; i2 < i; i2++) {
                buf[i2] ^= (char)13722;
            }
            return new String(buf);
        }
    }

    private static int counter = (8 - 7) + 0;
    private static int tempIndex;

    @Override
    public void run() {
        tempIndex = (counter + 111) % 128;
        final String TAG = decryptString((byte) ((KeyEvent.getMaxKeyCode() >> 16) + 118), "",
                4 - (android.os.Process.myPid() >> 22)).intern();
        final String MSG = decryptString((byte) (50 - (ViewConfiguration.getLongPressTimeout() >> 16)), "",
                11 - MotionEvent.axisFromString("")).intern();

        SecureLogger.logDebug(TAG, MSG);
        listener.maxRetryReached();
        counter = (tempIndex + 47) % 128;
    }

    private static char keyLength = 4;
    private static char[] keyChars = {};
}
