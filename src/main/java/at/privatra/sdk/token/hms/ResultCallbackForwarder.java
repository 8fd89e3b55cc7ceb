/*
 * Adapts a callback for card DTO lists into one for BCCard lists. onError passes the exception
 * through unchanged, while onResult ignores the list it receives and answers with the cards read
 * from the session's crypto.
 */
package at.privatra.sdk.token.hms;

import java.util.LinkedList;
import java.util.List;

final class ResultCallbackForwarder implements BCTokenManager.BCTokenResultCallback<List<BCTokenCardDto>> {
    public final BCTokenManagerImpl manager;
    public final BCTokenManager.BCTokenResultCallback<LinkedList<BCCard>> callback;

    public ResultCallbackForwarder(BCTokenManagerImpl bCTokenManagerImpl, BCTokenManager.BCTokenResultCallback<LinkedList<BCCard>> bCTokenResultCallback) {
        this.manager = bCTokenManagerImpl;
        this.callback = bCTokenResultCallback;
    }

    @Override
    public final void onError(BCTokenException bCTokenException) {
        this.callback.onError(bCTokenException);
    }

    @Override
    public final void onResult(List<BCTokenCardDto> list) {
        try {
            this.callback.onResult(this.manager.session.getCrypto().getCards());
        } catch (BCTokenException e) {
            // A failure while reading the cards turns the success into an onError call.
            this.callback.onError(e);
        }
    }
}
