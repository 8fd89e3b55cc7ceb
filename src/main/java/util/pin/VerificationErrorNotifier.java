package util.pin;

import android.graphics.ImageFormat;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierErrorCode;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;

import util.errors.SdkErrorDetails;
import util.logging.SecureLogger;
import util.wallet.text.decode.StringCipher;

/**
 * Reports a WRONG_PIN verification error, with the given code, to the listener.
 */
final class VerificationErrorNotifier implements Runnable {

    final Byte code;
    final CHCodeVerifierListener listener;
    final PinResponseHandler handler;

    public VerificationErrorNotifier(final PinResponseHandler h, final CHCodeVerifierListener listener, final Byte code) {
        this.handler = h;
        this.listener = listener;
        this.code = code;
    }

    private static int resultCode;
    private static long seedKey = -4617062171725231964L;
    private static int counter = (513 - 512) + 0;

    @Override
    public void run() {
        final String TAG = decryptText("", -1 - ImageFormat.getBitsPerPixel(0)).intern();
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        final String MSG = decryptText("", -1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern();
        SecureLogger.logDebug(TAG, MSG);
        SdkErrorDetails errorDetails = new SdkErrorDetails<>(CHCodeVerifierErrorCode.WRONG_PIN,
                decryptText("", android.os.Process.getThreadPriority(0) + 20 >> 6).intern());
        listener.onVerificationError(code.intValue(), errorDetails);
        int next = counter + 117;
        resultCode = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string: unscrambles it, then XORs each character with a key stream.
    private static String decryptText(String cipherText, int i) {
        final char[] cd = cipherText == null ? null : cipherText.toCharArray();
        synchronized(StringCipher.LOCK) {
            char[] s = StringCipher.shuffle(seedKey, cd, i);
            StringCipher.pos = 4;
            for (; StringCipher.pos < s.length; StringCipher.pos++) {
                StringCipher.shift = StringCipher.pos - 4;
                s[StringCipher.pos] ^= s[StringCipher.pos % 4];
                s[StringCipher.pos] ^= (char)(StringCipher.shift * seedKey);
            }
            return new String(s, 4, s.length - 4);
        }
    }
}
