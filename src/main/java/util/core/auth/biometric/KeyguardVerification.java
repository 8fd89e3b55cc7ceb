package util.core.auth.biometric;

import util.internal.sdk.keyguard.Callback2;

/**
 * A card holder verification by the device's lock screen: the unlock screen's outcome goes to the
 * verifier's listener.
 */
public class KeyguardVerification {
    public KeyguardVerification(VerificationListener listener) {
        Callback2.setListener(verified -> {
            if (listener == null) {
                return;
            }
            if (verified) {
                listener.onSuccess(false, -1L);
            } else {
                listener.onFailed();
            }
        });
    }
}
