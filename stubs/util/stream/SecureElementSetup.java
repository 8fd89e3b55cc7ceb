package util.stream;

// Stand-in for the payment SDK's secure element setup (its engine is not shipped): it holds
// nothing, so there is nothing to set up.
public enum SecureElementSetup {
    INSTANCE;

    public void setup() {
    }
}
