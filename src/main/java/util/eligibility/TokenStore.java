package util.eligibility;

// The payment token of the card personalized last.
public enum TokenStore {
    INSTANCE;

    private String token;

    public synchronized void store(String token) {
        this.token = token;
    }
}
