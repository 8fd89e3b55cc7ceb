package util.core.auth.biometric;

import com.welrotec.mfs.mwsdk.cdcvm.DeviceCVMVerifyListener;

/**
 * A card holder verification by biometrics: the prompt's callback, the verifier waiting on it,
 * and the host's listener of the outcome.
 */
public class BiometricVerification {
    private final BiometricsFactory.Callback callback;
    private final VerificationListener verificationListener;
    private volatile DeviceCVMVerifyListener listener;

    public BiometricVerification(BiometricsFactory.Callback callback, VerificationListener verificationListener) {
        this.callback = callback;
        this.verificationListener = verificationListener;
    }

    public DeviceCVMVerifyListener getListener() {
        return listener;
    }

    public void setListener(DeviceCVMVerifyListener listener) {
        this.listener = listener;
    }
}
