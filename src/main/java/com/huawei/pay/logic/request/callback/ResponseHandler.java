package com.huawei.pay.logic.request.callback;

/**
 * Takes over a raw pay-server reply that CommonBaseActivity.handleServerResponse has read: return
 * code "0" goes to onSuccess, any other code to onError.
 */
public interface ResponseHandler {
    void onSuccess(String response);

    /** Returns true when the handler showed the error itself. */
    boolean onError(String returnCode, String errorMessage);
}
