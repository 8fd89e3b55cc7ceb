package util.storage2;

// Stand-in for the payment SDK's feature flags (its engine is not shipped): it holds nothing, so
// there is nothing to load.
public enum FeatureFlags {
    INSTANCE;

    public void load() {
    }
}
