/*
 * Fetches the pay change account for one bank in a runnable handed to ThreadPoolFactory and routes
 * the result to the view. queryAccount builds the request from the device id, the type and the
 * view's getBankId6 value, then branches on the response's returnCode. Zero merges the response
 * into the cached MultiBankAccountInfo and saves it before reporting success; anything else goes
 * to handleFailure. Two specific error codes trigger a financial-auth path that depends on which
 * activity the view's context is. Every other failure goes through reportFailure, which logs some
 * codes with metadata and normalizes them before calling onQueryAccountFailed.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageActivity;
import com.huawei.wallet.business.paychange.function.convergence.ui.activity.ConvergenceBankInformationActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithDrawTransparentActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Queries the pay change account and updates the cached account info.
 */
public class QueryPayChangeAccountPresenter implements QueryPayChangeAccountInterface {
    public static final String LOG_TAG = "QueryPayChangeAccountPresenter:";

    /**
     * Shared by the submitted task and every handler below; the task checks it and its context
     * once at the start, and the handlers then use it without checking again.
     */
    public QueryPaychangeAccountViewInterface view;

    public QueryPayChangeAccountPresenter(QueryPaychangeAccountViewInterface view) {
        this.view = view;
    }

    @Override
    public void queryAccount(final String deviceId, final String type) {
        // The service call and both the success and failure callbacks all run inside this
        // submitted runnable; nothing here posts them to another thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryPayChangeAccount", new WalletRunnable() {
            @Override
            public void run() {
                // Stops before any request is built, because both the service and the request's
                // bank id come from the view.
                if (view == null || view.getContext() == null) {
                    LogPayChange.logDebugPair(LOG_TAG, "paychangeAccountView or getContext is null", false);
                    return;
                }
                LogPayChange.logDebugPair(LOG_TAG, "queryPayChangeAccount is start", false);
                QueryPayChangeAccountResponse response = new CommonServiceImp(view.getContext()).queryPayChangeAccount(assembleRequest(deviceId, type));
                if (response.returnCode == 0) {
                    handleSuccess(type, response);
                } else {
                    handleFailure(response);
                }
            }
        });
    }

    private void handleSuccess(String type, QueryPayChangeAccountResponse response) {
        LogPayChange.logWarn(LOG_TAG, "paychange account status update:" + response.getStatus(), false);
        // The cached entry is looked up by the view's bank id, not by the bank id in the response;
        // the response's bank id is then written into the account info.
        MultiBankAccountInfo multiBankAccountInfo = MultiPayChangeAccountManage.getInstance().queryMultiBankAccountInfo(view.getBankId6());
        // An empty bank id means no matching entry, so its fields are left as they were; the entry
        // is still saved and success is still reported below.
        if (!TextUtils.isEmpty(multiBankAccountInfo.getBankId())) {
            multiBankAccountInfo.getMainPageAccountInfo().setBankId(response.getBankId());
            multiBankAccountInfo.getMainPageAccountInfo().setAccountNo(response.getAccountNo());
            multiBankAccountInfo.getMainPageAccountInfo().setAccountType(response.getAccountType());
            multiBankAccountInfo.getMainPageAccountInfo().setStatus(response.getStatus());
            multiBankAccountInfo.getMainPageAccountInfo().setLockReason(response.getLockReason());

            // The balance is copied only when type is exactly "0"; for any other type the cached
            // balance is kept.
            if ("0".equals(type)) {
                multiBankAccountInfo.getMainPageAccountInfo().setAccountBalance(response.getAccountBalance());
            }
            multiBankAccountInfo.getMainPageUserInfo().setName(response.getName());
            multiBankAccountInfo.getMainPageUserInfo().setMobileNo(response.getMobileNo());
            multiBankAccountInfo.getMainPageUserInfo().setCertifId(response.getCertifId());
        }
        MultiPayChangeAccountManage.getInstance().saveMultiBankAccountInfo(multiBankAccountInfo);
        view.onQueryAccountSuccess(response);
    }

    private void handleFailure(QueryPayChangeAccountResponse response) {
        LogPayChange.logWarn(LOG_TAG, "getAccountData fail.", false);
        // Only these two error codes take the redirect paths below; the code is trimmed first so
        // surrounding whitespace in the response still matches.
        if (TextUtils.equals(response.getErrorCode().trim(), "1016130")
            || TextUtils.equals(response.getErrorCode().trim(), "1016132")) {
            // On the manage or bank-information screen the failure goes to the view with an empty
            // description, unless the activity is already invalid, in which case it is only
            // logged.
            if (view.getContext() instanceof PayChangeManageActivity || view.getContext() instanceof ConvergenceBankInformationActivity) {
                if (PayChangeCommonUtil.isActivityInvalid((Activity) view.getContext())) {
                    LogPayChange.logDebugPair(LOG_TAG, "activity is destroy", false);
                } else {
                    view.onQueryAccountFailed(response.getResultCode(), "", response.getErrorInfo());
                }
            } else if (view.getContext() instanceof WithDrawTransparentActivity) {
                if (((WithDrawTransparentActivity) view.getContext()).isDestroyed()) {
                    return;
                }
                PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth((WithDrawTransparentActivity) view.getContext());
            } else {
                LogPayChange.logInfo(LOG_TAG, "weakActivity is not null", false);
                PaychangeJumpPageUtil.getInstance().jumpToFinancialAuthFromContext();
            }
        } else {
            // Passes the returnCode field here, whereas the branch above passes getResultCode.
            reportFailure(response.returnCode, response.getResultDesc(), response.getErrorInfo());
        }
    }

    public final void reportFailure(int returnCode, String failDesc, ErrorInfo errorInfo) {
        final Map<String, String> params = new HashMap<>();
        Throwable throwable = new ConnectException();
        String failReason;
        // Example: returnCode -2 logs "...errorCode : -2" with a ConnectException and the view
        // receives -1. Codes -4 and -99 are logged with a TimeoutException or UnknownError and
        // passed on unchanged. Any other code, such as -3, reaches the view without logging.
        switch (returnCode) {
            case -1:
            case -2:
                failReason = "refreshPayChangeAccountInfo queryPayChangeAccount fail, errorCode : " + returnCode;
                params.put("fail_reason", failReason);
                // Collapses -1 and -2 into one code for the view, after the original value has
                // already gone into the log message.
                returnCode = -1;
                LogPayChange.logWithMetadata(failReason, throwable, 907125827, params, false);
                break;
            case -4:
                failReason = "refreshPayChangeAccountInfo queryPayChangeAccount server overload 503";
                params.put("fail_reason", failReason);
                throwable = new TimeoutException();
                LogPayChange.logWithMetadata(failReason, throwable, 907125826, params, false);
                break;
            case -99:
                failReason = "RESPONSE_CODE_OTHER_ERRORS:-99";
                params.put("fail_reason", failReason);
                throwable = new UnknownError();
                LogPayChange.logWithMetadata(failReason, throwable, 907125826, params, false);
                break;
            default:
                break;
        }
        view.onQueryAccountFailed(returnCode, failDesc, errorInfo);
    }

    private QueryPayChangeAccountRequest assembleRequest(String deviceId, String type) {
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setDeviceId(deviceId);
        request.setType(type);
        // Uses the same view bank id that handleSuccess uses to find the cache entry.
        request.setBankId(view.getBankId6());

        return request;
    }
}
