package util.storage2;

// Stand-in for the payment SDK's configuration store (its engine is not shipped): it holds
// nothing, so there is nothing to load.
public enum ConfigStore {
    INSTANCE;

    public void load() {
    }
}
