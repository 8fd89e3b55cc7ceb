package at.privatra.sdk.token.hms;

import java.util.List;

/** After the card list refresh, hands the bottom sheet web view url the session then holds to the callback. */
final class BottomSheetUrlCallback implements BCTokenManager.BCTokenResultCallback<List<BCCard>> {
    public final BCTokenManagerImpl manager;
    public final BCTokenManager.BCTokenResultCallback<String> callback;

    BottomSheetUrlCallback(BCTokenManagerImpl manager, BCTokenManager.BCTokenResultCallback<String> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(BCTokenException e) {
        callback.onError(e);
    }

    @Override
    public void onResult(List<BCCard> cards) {
        callback.onResult(manager.session.getTransactionId());
    }
}
