package util.card2;

// Profile of a digitized card as stored by the SDK.
public enum CardProfile {
    PRIMARY, FALLBACK, DEFAULT, READY
}
