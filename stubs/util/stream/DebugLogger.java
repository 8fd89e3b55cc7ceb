package util.stream;

// Stand-in for the payment SDK's debug log (its engine is not shipped): it holds nothing, so there
// is nothing to reset.
public enum DebugLogger {
    INSTANCE;

    public void reset() {
    }
}
