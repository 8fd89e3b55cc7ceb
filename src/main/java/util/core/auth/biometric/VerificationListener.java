package util.core.auth.biometric;

/**
 * Hears how a card holder verification ended.
 */
public interface VerificationListener {
    void onSuccess(boolean strong, long validUntil);

    void onFailed();
}
