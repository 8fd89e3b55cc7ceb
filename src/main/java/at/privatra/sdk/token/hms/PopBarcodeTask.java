/*
 * Runs a merchant-token confirmation as a background task and reports the outcome to an optional
 * callback. handleBackground sends the confirmation through the manager's REST client, and
 * handleResult passes true on. handleError logs the failure and signals it through
 * CallbackNotifier.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCBackgroundTask;

final class PopBarcodeTask extends BCBackgroundTask<Void, Void, Boolean> {
    public final BCTokenManager.BCTokenResultCallback<Boolean> callback;
    public final BCTokenManagerImpl manager;
    /**
     * This is the payment request whose id is confirmed; the secret comes separately from
     * manager.session.
     */
    public final BCPaymentRequest session;
    public final int type;

    public PopBarcodeTask(BCTokenManagerImpl bCTokenManagerImpl, BCPaymentRequest bCPaymentRequest, int type, BCTokenManager.BCTokenResultCallback<Boolean> bCTokenResultCallback) {
        this.manager = bCTokenManagerImpl;
        this.session = bCPaymentRequest;
        this.type = type;
        this.callback = bCTokenResultCallback;
    }

    @Override
    public final Boolean handleBackground(Void... voidArr) throws Exception {
        // ConfirmationStatusMapper turns the int type into a confirmation status before the call.
        this.manager.restClient.confirmMerchantToken(this.manager.session.getSecretValue(), this.session.getId(), ConfirmationStatusMapper.confirmationStatusFromCode(this.type));
        return Boolean.valueOf(true);
    }

    @Override
    public final void handleError(Exception exception) {
        BCLog.e("BCTokenManager", exception.getMessage());
        if (this.callback != null) {
            CallbackNotifier.notifyError(this.callback);
        }
    }

    @Override
    public final void handleResult(Boolean bool) {
        if (this.callback != null) {
            this.callback.onResult(bool);
        }
    }
}
