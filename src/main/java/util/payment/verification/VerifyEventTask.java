package util.payment.verification;

import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierErrorCode;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;

import util.errors.SdkErrorDetails;

/**
 * Tells the code verifier's listener that a wrong code was entered: with the tries left, or that
 * none is left.
 */
final class VerifyEventTask implements Runnable {
    final CvmVerifier verifier;
    final int triesLeft;
    final CHCodeVerifierListener listener;

    VerifyEventTask(CvmVerifier verifier, int triesLeft, CHCodeVerifierListener listener) {
        this.verifier = verifier;
        this.triesLeft = triesLeft;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (triesLeft <= 0) {
            listener.maxRetryReached();
        } else {
            listener.onVerificationError(triesLeft,
                    new SdkErrorDetails<>(CHCodeVerifierErrorCode.WRONG_PIN, "wrong code, tries left: " + triesLeft));
        }
    }
}
