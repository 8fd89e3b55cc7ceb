package util.core.auth.biometric;

// Outcome of a card key or verification step.
public enum CardResultCode {
    OK, PRIMARY, FALLBACK, PENDING, FAILED
}
