package util.eligibility;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.IssuerData;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.CardEligibilityListener;

import util.card.meta.TermsAndConditionsImpl;
import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.wallet.strings.cipher.StringCipher;

final class IssuerSuccessTask implements Runnable {

    final EnrollmentManager outer;
    final CardEligibilityListener listener;

    final TermsAndConditionsImpl terms;
    final IssuerData issuerData;

    public IssuerSuccessTask(EnrollmentManager outer, CardEligibilityListener listener, TermsAndConditionsImpl terms, IssuerData issuerData) {
        this.outer = outer;
        this.listener = listener;
        this.terms = terms;
        this.issuerData = issuerData;
    }

    @Override
    public void run() {
        cursor = (sequenceIndex + 67) % 128;
        Logger2.log(decodeString("", KeyEvent.getDeadChar(0, 0)).intern(),
                        decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        SecureLogger.logDebug(decodeString("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern(),
                decodeString("", KeyEvent.normalizeMetaState(0)).intern());
        listener.onSuccess(terms, issuerData);
        sequenceIndex = (cursor + 89) % 128;
    }

    // Control-flow counters
    private static int sequenceIndex = 1;
    private static int cursor;
    private static long charKey = 8556630524249032766L;

    /**
     * Decodes an obfuscated string.
     */
    private static String decodeString(String array, int padding) {

        char[] decrypted = array == null ? null : array.toCharArray();

        synchronized (StringCipher.lock) {
            decrypted = StringCipher.applyCipher(charKey, decrypted, padding);
            for (StringCipher.position = 4; StringCipher.position < decrypted.length; StringCipher.position++) {
                StringCipher.offset = StringCipher.position - 4;
                int idxMod = StringCipher.position % 4;
                char element = decrypted[StringCipher.position];
                char xor = (char) (element ^ decrypted[idxMod]);
                decrypted[StringCipher.position] = (char) (xor ^ StringCipher.offset * charKey);
            }
            return new String(decrypted, 4, decrypted.length - 4);
        }
    }
}
