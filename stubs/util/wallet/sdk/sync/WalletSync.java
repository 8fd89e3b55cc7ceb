package util.wallet.sdk.sync;

// Stand-in for the payment SDK's wallet sync state (its engine is not shipped): it holds nothing,
// so there is nothing to reset.
public enum WalletSync {
    INSTANCE;

    public void reset() {
    }
}
