package at.privatra.sdk.token.hms;

/** Key wrapping used for stored data: RSA/ECB/PKCS1 with AES/ECB, or RSA/ECB/OAEP with AES/CBC. */
public enum BCSecurityMode {
    RSA_ECB_PKCS1PADDING_AND_AES_EBC_PKCS7PADDING, RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING
}
