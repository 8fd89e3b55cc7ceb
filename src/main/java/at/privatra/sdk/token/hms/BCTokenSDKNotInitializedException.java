package at.privatra.sdk.token.hms;

/** Thrown by BCTokenManager.Instance.get() before the Token SDK has been initialized. */
public class BCTokenSDKNotInitializedException extends IllegalStateException {

    public BCTokenSDKNotInitializedException() {
        super("BCTokenManager is not initialized");
    }
}
