package at.privatra.sdk.token.hms;

public class BCTokenSDKLockedException extends BCTokenException {

    public BCTokenSDKLockedException() {
        super("The SDK is locked.");
    }
}
