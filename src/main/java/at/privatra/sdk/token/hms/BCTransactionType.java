package at.privatra.sdk.token.hms;

/** Kind of a payment request, as the server names it; UNKNOWN for any other name. */
public enum BCTransactionType {
    PAYMENT, REFUND, UNKNOWN
}
