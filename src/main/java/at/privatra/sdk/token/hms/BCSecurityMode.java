package at.privatra.sdk.token.hms;

/** Key wrapping used for stored data: RSA/ECB/PKCS1 with AES/ECB, or RSA/ECB/OAEP with AES/CBC. */
public enum BCSecurityMode {
    RSA_ECB_PKCS1PADDING_AND_AES_EBC_PKCS7PADDING("RSA/ECB/PKCS1Padding", "AES/ECB/PKCS7Padding"),
    RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING("RSA/ECB/OAEPPadding", "AES/CBC/PKCS7Padding");

    private final String rsaTransformation;
    private final String aesTransformation;

    BCSecurityMode(String rsaTransformation, String aesTransformation) {
        this.rsaTransformation = rsaTransformation;
        this.aesTransformation = aesTransformation;
    }

    /** The cipher that wraps the AES key with the RSA key pair. */
    public String getRSATransformation() {
        return rsaTransformation;
    }

    /** The cipher that encrypts the stored data with the AES key. */
    public String getAESTransformation() {
        return aesTransformation;
    }
}
