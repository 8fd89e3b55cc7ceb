package util.wallet.sdk.sync;

// Stand-in for the payment SDK's activity tracker (its engine is not shipped): it holds nothing,
// so there is nothing to reset.
public enum ActivityTracker {
    INSTANCE;

    public void reset() {
    }
}
