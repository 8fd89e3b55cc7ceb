/*
 * Callback used after registration: whether fetching the cards succeeds or fails, it reports
 * success to the registration task's own callback.
 */
package at.privatra.sdk.token.hms;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CardsFetchCallback implements BCTokenManager.BCTokenResultCallback<List<BCCard>> {

    public final RegistrationTask task;

    public CardsFetchCallback(RegistrationTask task) {
        this.task = task;
    }

    @Override
    public void onError(@NotNull BCTokenException e) {
        // Registration has already completed at this point, so a card fetch error does not turn
        // into a registration error.
        BCTokenManagerImpl.notifySuccess(task.callback);
    }

    @Override
    public void onResult(@NotNull List<BCCard> bcCards) {
        BCTokenManagerImpl.notifySuccess(task.callback);
    }
}
