package at.privatra.sdk.token.hms;

/** Where the SDK takes its random bytes from: a plain SecureRandom or the device's /dev/urandom. */
public enum BCRandomMode {
    RANDOM, URANDOM
}
