package util.crypto.signing;

// Key algorithms of request signing.
public enum KeyAlgorithm {
    EC
}
