/*
 * Obtains an access token for the pay flow, stores it in the shared InitParams, and reports the
 * outcome through the IServiceTokenCallback or by leaving the activity. initData is the entry
 * point: with a logged-in account it first runs a login without authentication, otherwise it goes
 * straight to the cached service token. The service token is exchanged asynchronously for an
 * access token. A missing service token or an empty access token can trigger an authenticating
 * login, after which the service token is read again. Failures either reach the callback or, when
 * finishOnExit is set, lead to a pay event report, clearing of the cached access token and
 * finishing the activity.
 */
package com.huawei.pay.util.athelper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.iface.callback.IServiceTokenCallback;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.util.EventUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountGetATCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class AccessTokenHelp
{
    private static final String TAG = AccessTokenHelp.class.getSimpleName();
    
    /**
     * Used for the account calls and for finishing the flow; when null, initData fails at once and
     * exitFlow does nothing.
     */
    private Activity activity;
    
    /**
     * Receives onFinish with the result, code 0 and no data.
     */
    private IServiceTokenCallback callback;
    
    /**
     * Shared with the caller: the account id is read from it and may be replaced after a login,
     * and the fetched access token is written into it.
     */
    private InitParams initParams;
    
    /**
     * 获取token异常时是否退出支付流程
     */
    private boolean finishOnExit;
    
    /**
     * 空accessToken后是否已重新登录过
     */
    private boolean hasRetriedLogin;
    
    public AccessTokenHelp(Activity activity, IServiceTokenCallback callback, InitParams initParams,
            boolean finishOnExit)
    {
        this.callback = callback;
        this.activity = activity;
        this.initParams = initParams;
        this.finishOnExit = finishOnExit;
    }
    
    /**
     * A login without authentication falls back to loadServiceToken even when it fails, so a
     * logged-in account always reaches the service-token step.
     */
    public void initData()
    {
        if (null == activity)
        {
            handleResult(false);
            return;
        }
        if (PayAccountManager.getInstance().hasLoginHWAccount(activity))
        {
            loginInnerSdk(false);
        }
        else
        {
            loadServiceToken();
        }
    }
    
    /**
     * 加载accessToken, 如果获取不到serviceToken, 且需要校验登录状态则调用登录流程并刷新serviceToken
     */
    private void loadServiceToken()
    {
        // The account id may have been replaced by a preceding successful login, so the lookup
        // reads the current value from initParams.
        final AccountInfo accountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getServiceToken()))
        {
            fetchAccessToken(accountInfo.getServiceToken());
        }
        else if (finishOnExit)
        {
            // A missing service token leads to an authenticating login only when the flow may exit
            // on failure; a successful login comes back to this method.
            loginInnerSdk(true);
        }
        else
        {
            handleResult(false);
        }
    }
    
    /**
     * 获取accessToken
     * 
     * @param serviceToken serviceToken
     */
    private void fetchAccessToken(String serviceToken)
    {
        // The result arrives later in exactly one of the two callback methods below.
        PayAccountManager.getAccessToken(activity, initParams.getAccountId(), serviceToken,
                new AccountGetATCallback() {
                    
                    @Override
                    public void onGetATSuccess(String accessToken)
                    {
                        // An empty token is handled like a missing service token, with at most one
                        // login retry.
                        if (!TextUtils.isEmpty(accessToken))
                        {
                            initParams.setAccessToken(accessToken);
                            handleResult(true);
                        }
                        else if (finishOnExit && !hasRetriedLogin)
                        {
                            // The flag is set before the login starts, so if the retried flow
                            // again returns an empty token it takes the failure branch.
                            hasRetriedLogin = true;
                            loginInnerSdk(true);
                        }
                        else
                        {
                            handleResult(false);
                        }
                    }
                    
                    @Override
                    public void onGetATError(int errCode, String errMsg)
                    {
                        // Any error code is handled as a plain failure; the code and message are
                        // not passed on.
                        handleResult(false);
                        return;
                    }
                });
    }
    
    /**
     * 通过内部SDK登录账号
     * 
     * @param isNeedAuth 是否需要鉴权
     */
    private void loginInnerSdk(final boolean isNeedAuth)
    {
        LogC.i(TAG, "isNeedAuth = " + isNeedAuth, false);
        // Success always continues with loadServiceToken. On error, an authenticating login ends
        // the flow as a failure, while a login without authentication still tries the cached
        // service token.
        PayAccountManager.login(activity, isNeedAuth, new AccountLoginCallback() {
            
            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
                // 使用登录返回的AccountInfo中的UserId
                if (null != accountInfo && initParams != null)
                {
                    initParams.setAccountId(accountInfo.getUserId());
                }
                // loadServiceToken then reads the possibly updated account id from initParams.
                loadServiceToken();
            }
            
            @Override
            public void onLoginError(int i)
            {
                if (isNeedAuth)
                {
                    handleResult(false);
                }
                else
                {
                    loadServiceToken();
                }
            }
        });
    }
    
    /**
     * 结果回调
     * 
     * @param isSuccess 是否成功
     */
    private void handleResult(boolean isSuccess)
    {
        // Success only notifies the callback. Failure depends on the pay event: with no event,
        // exitFlow decides; pay target 1 goes straight to the callback without exiting; any other
        // target first reports a pay event with return code 30099 and then goes through exitFlow.
        if (isSuccess)
        {
            if (null != callback)
            {
                callback.onFinish(isSuccess, 0, null);
            }
        }
        else
        {
            LogC.d(TAG, "mInitParams.payEvent " + initParams.payEvent, false);
            if (initParams.payEvent != null)
            {
                if (initParams.payEvent.getPayTarget() == 1)
                {
                    callback.onFinish(isSuccess, 0, null);
                    
                }
                else
                {
                    ReportEntity report = new ReportEntity();
                    report.setReturnCode("30099");
                    EventUtil.onPayEvent(initParams.payEvent, report);
                    exitFlow(isSuccess);
                }
            }
            else
            {
                exitFlow(isSuccess);
            }
        }
    }
    
    /**
     * 失败退出流程
     * 
     * @param isSuccess 鉴权结果
     */
    private void exitFlow(boolean isSuccess)
    {
        if (null == activity)
        {
            return;
        }
        // With finishOnExit set, the callback is not invoked; the activity is finished instead.
        if (finishOnExit)
        {
            //当前所在的包为华为钱包
            if (activity.getPackageName().equals("com.huawei.wallet"))
            {
                Intent intent = new Intent("com.huawei.wallet.intent.action.WALLET_HOME");
                intent.setPackage("com.huawei.wallet");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(activity,intent);
            }
            // 清除accessToken
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
            // If no account is cached for the id, nothing is cleared and only the activity is
            // finished.
            if (accountInfo != null)
            {
                accountInfo.setAccessToken(null);
            }
            activity.finish();
        }
        else
        {
            callback.onFinish(isSuccess, 0, null);
        }
    }
}
