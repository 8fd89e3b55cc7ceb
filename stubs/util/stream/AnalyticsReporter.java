package util.stream;

// Stand-in for the payment SDK's analytics reporter (its engine is not shipped): it holds nothing,
// so there is nothing to reset.
public enum AnalyticsReporter {
    INSTANCE;

    public void reset() {
    }
}
