package util.crypto3;

// State of the payment flow of the default card.
public enum PaymentState {
    INITIAL, PENDING, UNKNOWN, ACTIVE, PIN_REQUIRED, BIOMETRIC_REQUIRED
}
