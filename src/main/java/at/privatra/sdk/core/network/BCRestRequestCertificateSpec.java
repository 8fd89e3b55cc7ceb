package at.privatra.sdk.core.network;

/**
 * The client certificate a request is made with: its name (or file) and the AndroidKeyStore alias
 * of its private key.
 */
public class BCRestRequestCertificateSpec {
    private final String clientCertificateName;
    private final String clientCertificatePrivateKeyAlias;

    public BCRestRequestCertificateSpec(String clientCertificateName, String clientCertificatePrivateKeyAlias) {
        this.clientCertificateName = clientCertificateName;
        this.clientCertificatePrivateKeyAlias = clientCertificatePrivateKeyAlias;
    }

    public String getClientCertificateName() {
        return clientCertificateName;
    }

    public String getClientCertificatePrivateKeyAlias() {
        return clientCertificatePrivateKeyAlias;
    }
}
