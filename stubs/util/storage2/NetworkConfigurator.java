package util.storage2;

// Stand-in for the payment SDK's network settings (its engine is not shipped): it holds nothing,
// so there is nothing to configure.
public enum NetworkConfigurator {
    INSTANCE;

    public void configure() {
    }
}
