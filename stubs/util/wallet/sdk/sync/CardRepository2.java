package util.wallet.sdk.sync;

// Stand-in for the payment SDK's card repository (its engine is not shipped): it holds nothing, so
// there is nothing to reset.
public enum CardRepository2 {
    INSTANCE;

    public void reset() {
    }
}
