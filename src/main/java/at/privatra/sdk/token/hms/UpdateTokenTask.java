/*
 * Sends an order approval for a payment request in the background and reports the outcome to an
 * optional callback. ApprovalStatusMapper maps the type code to a status, and whether a barcode is
 * present decides which REST call is made. Success yields true; a failure is logged and signalled
 * through CallbackNotifier.
 */
package at.privatra.sdk.token.hms;

import android.text.TextUtils;

import at.privatra.sdk.core.BCBackgroundTask;

final class UpdateTokenTask extends BCBackgroundTask<Void, Void, Boolean> {
    public final String barcode;
    public final BCTokenManager.BCTokenResultCallback<Boolean> callback;
    public final BCTokenManagerImpl manager;
    /**
     * This is the payment request whose id is sent; the secret comes from manager.session instead.
     */
    public final BCPaymentRequest session;
    public final int amount;
    public final int type;

    public UpdateTokenTask(BCTokenManagerImpl bCTokenManagerImpl, String barcode, BCPaymentRequest bCPaymentRequest, int amount, int type, BCTokenManager.BCTokenResultCallback<Boolean> bCTokenResultCallback) {
        this.manager = bCTokenManagerImpl;
        this.barcode = barcode;
        this.session = bCPaymentRequest;
        this.amount = amount;
        this.type = type;
        this.callback = bCTokenResultCallback;
    }

    @Override
    public final Boolean handleBackground(Void... voidArr) throws Exception {
        // TextUtils.isEmpty is true for both null and the empty string, so either takes the
        // submitOrderApproval branch.
        if (!TextUtils.isEmpty(this.barcode)) {
            // approveOrder takes the amount before the request id and adds the barcode, while
            // submitOrderApproval below puts the status before the amount, so keep each argument
            // order as written.
            this.manager.restClient.approveOrder(this.manager.session.getSecretValue(), this.amount, this.session.getId(), this.barcode, ApprovalStatusMapper.approvalStatusFromCode(this.type));
        } else {
            this.manager.restClient.submitOrderApproval(this.manager.session.getSecretValue(), this.session.getId(), ApprovalStatusMapper.approvalStatusFromCode(this.type), this.amount);
        }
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
