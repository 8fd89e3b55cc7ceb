package at.privatra.sdk.token.hms;

/** Reports a failure that has no more specific cause to a result callback. */
final class CallbackNotifier {
    private CallbackNotifier() {
    }

    static void notifyError(BCTokenManager.BCTokenResultCallback<?> callback) {
        callback.onError(new BCTokenInternalException());
    }
}
