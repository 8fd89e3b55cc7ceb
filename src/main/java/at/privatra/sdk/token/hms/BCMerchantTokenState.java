package at.privatra.sdk.token.hms;

/** State of a merchant token, as the server names it. */
public enum BCMerchantTokenState {
    ACTIVE, PENDING, EXPIRED, REVOKED
}
