/*
 * Queries an auth code through CreditCardServer and reports the result to the view's callbacks. A
 * return code of 0 leads to onAuthCodeReceived. Any other code leads to onAuthCodeFailed, with the
 * server's error message or, failing that, the localized system-busy string. queryAuthCode runs
 * the server call synchronously on the calling thread. queryAuthCodeInBackground submits it to
 * ThreadPoolFactory, so the callbacks then run on a pool thread.
 */
package com.huawei.wallet.creditcard.presenter;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.creditcard.jsinterface.CreditCardJSView;
import com.huawei.wallet.creditcard.request.AuthCodeRequest;
import com.huawei.wallet.creditcard.response.AuthCodeResponse;
import com.huawei.wallet.creditcard.task.CreditCardServer;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class CreditCardAuthenticationPresenter {
    public static final String TAG = CreditCardAuthenticationPresenter.class.getSimpleName();
    /**
     * May be null; the server is still queried, but the result is only logged.
     */
    public final CreditCardJSView.AuthCode authCodeView;
    public CreditCardAuthenticationPresenter(CreditCardJSView.AuthCode view){
        this.authCodeView = view;
    }

    public final void queryAuthCode(AuthCodeRequest request){
        AuthCodeResponse response =
                new CreditCardServer(BaseCommonContext.getInstance()).queryAuthCode(request);
        // A null response is replaced by one with code -99, so it always takes the failure path
        // instead of throwing.
        if (response == null) {
            response = new AuthCodeResponse();
            response.returnCode = -99;
        }
        if (authCodeView == null) {
            LogC.errorWithFlagRaw(TAG, "Request view is null!",false);
        } else {
            if (response.getReturnCode() == 0) {
                LogC.debugWithFlag(TAG, "queryAuthCode success",false);
                authCodeView.onAuthCodeReceived(response.getAuthCode());
            } else {
                LogC.debugWithFlag(TAG, "queryAuthCode fail",false);
                // Falls back to the system-busy string when errorInfo or its message is null, so
                // the failure callback never receives null.
                String error = (response.getErrorInfo() != null
                        && response.getErrorInfo().getErrorMessage() != null)
                        ? response.getErrorInfo().getErrorMessage()
                        : BaseCommonContext.getInstance().getString(R.string.wb_system_busy);
                authCodeView.onAuthCodeFailed(error);
            }
        }
    }

    public void queryAuthCodeInBackground(AuthCodeRequest request){
        WalletRunnable runnable = () -> queryAuthCode(request);
        // Passes the thread type id 10030, the tag and a task name; the caller returns at once,
        // before any callback runs.
        ThreadPoolFactory.executeByType(10030, TAG, "queryAuthCode", runnable);
    }
}
