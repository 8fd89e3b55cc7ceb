package at.privatra.sdk.token.hms;

/** Where the fingerprint unlock keeps its encrypted secret, its IV and whether it is switched on. */
interface BCTokenStore {
    byte[] getFingerprint();

    void setFingerprint(byte[] fingerprint);

    void clearFingerprint();

    byte[] getFingerprintIv();

    void setFingerprintIv(byte[] iv);

    boolean isFingerprintActive();

    void activateFingerprint();
}
