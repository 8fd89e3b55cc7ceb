/*
 * Obtains a payment certificate for the signed-in account and reports the outcome through an
 * IHccmCallback held by weak reference. queryPayCertificate2 first reads the existing certificate
 * and, if one is present, returns it with fpId attached. Otherwise the flow signs in with HMS,
 * runs key generation on the thread pool, then updates the certificate on the thread pool. Each
 * stage either moves on to the next on success or maps its failure to a Constants code. Any result
 * is silently dropped once the callback has been garbage-collected.
 */
package com.huawei.wallet.usercenter.setting.hccm.base;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.hccm.KeyGenCallback;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.usercenter.setting.controller.CertificateManager;

import java.lang.ref.WeakReference;
import java.security.cert.X509Certificate;

public class PayHccmController
{
    private static final String TAG = "PayHccmController";
    
    /**
     * Weak, so the controller does not keep the callback's owner reachable; every delivery goes
     * through getCallback and is skipped when it returns null.
     */
    private WeakReference<IHccmCallback> callbackRef;
    
    public PayHccmController(IHccmCallback callback)
    {
        callbackRef = new WeakReference<>(callback);
    }
    
    public IHccmCallback getCallback()
    {
        if (callbackRef != null)
        {
            IHccmCallback callback = callbackRef.get();
            if (callback != null)
            {
                return callback;
            }
        }
        return null;
    }
    
    public boolean isSupportPayCertificate2()
    {
        if (PayHccmRequestManager.getInstance().isSupportPayCertificate())
        {
            return true;
        }
        return false;
    }
    
    /**
     * 查询证书
     * 
     */
    public void queryPayCertificate2(Activity activity, String fpId)
    {
        // An empty account id triggers hccmneedRegister, but the method does not return there and
        // still goes on to the query and, if needed, sign-in.
        String accountName = AccountManager.getInstance().getUserId2();
        
        if (TextUtils.isEmpty(accountName))
        {
            IHccmCallback callback = getCallback();
            if (callback != null)
            {
                callback.hccmneedRegister();
            }
        }
        
        PayHccmResponse queryResult =
            PayHccmRequestManager.getInstance().queryPayCertificate(AccountManager.getInstance().getUserId2());
        // A certificate counts as present only when the return code is 0 and the return string is
        // non-empty; anything else falls through to sign-in and regeneration.
        if (queryResult.getReturnCode() == 0 && !TextUtils.isEmpty(queryResult.getReturnStr()))
        {
            LogC.infoWithFlag(TAG, "have exist hccm signature", false);
            // fpId is not part of the query; it is only attached to the response for the caller.
            queryResult.setFpID(fpId);
            
            IHccmCallback callback = getCallback();
            if (callback != null)
            {
                callback.onCertificateResult(Constants.QueryCertificateSucess.QUERY_CERT_SUCCESS, queryResult);
            }
        }
        else
        {
            //登录成功再走更新
            signIn(activity, fpId, accountName, true);
        }
    }
    
    /**
     * isRepeated true means one more attempt is still allowed on codes 2005 or 2007; the result is
     * handled in onSignInResult with the same arguments.
     */
    private void signIn(final Activity activity, final String fpId, final String accountName, final boolean isRepeated)
    {
        HmsAccountManager.getInstance(activity).signIn(result -> onSignInResult(accountName, fpId, isRepeated, activity, result));
    }
    
    private void onSignInResult(final String accountName, final String fpId, final boolean isRepeated, final Activity activity, final SignInResult result)
    {
        boolean isSuccess = result.isSuccess();
        if (isSuccess)
        {
            LogC.infoWithFlag(TAG, "HmsAccountManager signIn at success", false);
            // The access token from the sign-in result is passed on to both key generation and the
            // certificate update.
            generatePayKey(accountName, result.getAuthHuaweiId().getAccessToken(), fpId);
        }
        else
        {
            IHccmCallback callback = getCallback();
            int faultCode = result.getStatus().getStatusCode();
            // Codes 2005 and 2007 get exactly one retry: the first call passes isRepeated true and
            // the retry passes false. Example: 2007 on the first attempt then 2005 on the retry
            // gives SIGN_IN_NETWORK_ERROR.
            if (isRepeated && (faultCode == 2005 || faultCode == 2007))
            {
                // 只补登一次
                LogC.errorWithFlagRaw(TAG, "HmsAccountManager signIn at fail but retry", false);
                signIn(activity, fpId, accountName, false);
            }
            else
            {
                if (faultCode == 2005 || faultCode == 2007)
                {
                    LogC.errorWithFlagRaw(TAG, "HmsAccountManager signIn at fail, network error", false);
                    if (callback != null)
                    {
                        callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.SIGN_IN_NETWORK_ERROR);
                    }
                }
                else if (faultCode == 2)
                {
                    // Status code 2 is reported as SIGN_IN_CANCELLED and is never retried.
                    if (callback != null)
                    {
                        callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.SIGN_IN_CANCELLED);
                    }
                }
                else
                {
                    LogC.errorWithFlagRaw(TAG, "HmsAccountManager signIn at fail", false);
                    if (callback != null)
                    {
                        callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.SIGN_IN_FAILED);
                    }
                }
            }
            // Runs for every failed attempt, including one about to be retried, so a retried
            // failure produces two reports.
            BaseHianalyticsUtil.reportLogImmediately(TAG, "signIn at fail " + faultCode);
        }
    }
    
    private void generatePayKey(final String accountName, final String accessToken, final String fpId)
    {
        // onSuccess chains into updatePayCertificate2 with the same account, token and fpId;
        // onError maps error 100 to KEY_GEN_FAILED_NETWORK and every other code to KEY_GEN_FAILED.
        KeyGenCallback generateKeyCallBack = new KeyGenCallback()
        {
            @Override
            public void onSuccess()
            {
                updatePayCertificate2(accountName, accessToken, fpId);
            }
            
            @Override
            public void onError(int errCode)
            {
                LogC.infoWithFlag(TAG, "generate key error: Error (" + errCode + ")", false);
                LogC.errorWithFlagRaw(TAG, "HmsAccountManager executeGenKeyRequest at fail", false);
                IHccmCallback callback = getCallback();
                if (errCode == 100)
                {
                    if (callback != null)
                    {
                        callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.KEY_GEN_FAILED_NETWORK);
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.KEY_GEN_FAILED);
                    }
                }
            }
        };
        // Key generation is handed to the pool under type 10010, the same type the certificate
        // update uses, instead of running on the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG,
            "HccmRunnable", new HccmRunnable(accountName, accessToken, generateKeyCallBack));
        
    }

    /**
     * Static, so it holds only the three values it needs; the callback it carries is its only
     * route back to the controller.
     */
    private static class HccmRunnable implements WalletRunnable{

        private String accountName;

        private String accessToken;

        private KeyGenCallback generateKeyCallBack;

        HccmRunnable(String accountName, String accessToken, KeyGenCallback generateKeyCallBack){
            this.accountName = accountName;
            this.accessToken = accessToken;
            this.generateKeyCallBack = generateKeyCallBack;
        }

        @Override
        public void run(){
            // Any exception from the request becomes onError(KEY_GEN_FAILED); since 1019 is not
            // 100, the caller sees KEY_GEN_FAILED, not the network variant.
            try{
                PayHccmRequestManager.getInstance().executeGenKeyRequest(accountName, accessToken, generateKeyCallBack);
            }catch(Exception exception){
                LogC.infoWithFlag(TAG, "executeGenKeyRequest Exception", false);
                generateKeyCallBack.onError(Constants.QueryCertificateFail.KEY_GEN_FAILED);
            }
        }
    }
    
    /**
     * hccm更新证书
     * 
     * @param accountName 华为帐号
     * @param accessToken accessToken
     * @param fpId fpId
     */
    private void updatePayCertificate2(final String accountName, final String accessToken, final String fpId)
    {
        // The callbacks below are invoked from inside this runnable, so they run on whichever
        // thread executes it.
        ThreadPoolFactory.executeByType(10010, TAG,
            "updatePayCertificate", new WalletRunnable()
            {
                @Override
                public void run()
                {
                    //    读取CA证书
                    X509Certificate cacert = CertificateManager.loadCertificateFromAssets("ca_certificate.cer");
                    
                    // The CA certificate loaded from the asset ca_certificate.cer is sent with the
                    // account and token; the fourth argument is always null here.
                    PayHccmResponse result = PayHccmRequestManager.getInstance().updatePayCertificate(accountName, accessToken, cacert, null);
                    // Return code 0 yields UPDATE_CERT_SUCCESS with fpId attached, -13 and -19 are
                    // forwarded as they are, and every other code becomes UPDATE_CERT_FAILED
                    // (1016).
                    if (result.getReturnCode() == 0)
                    {
                        result.setFpID(fpId);
                        
                        IHccmCallback callback = getCallback();
                        if (callback != null)
                        {
                            callback.onCertificateResult(Constants.QueryCertificateSucess.UPDATE_CERT_SUCCESS,
                                result);
                        }
                        
                    }
                    else if (result.getReturnCode() == Constants.QueryCertificateFail.CERT_ERROR_CODE_13
                        || result.getReturnCode() == Constants.QueryCertificateFail.CERT_ERROR_CODE_19)
                    {
                        IHccmCallback callback = getCallback();
                        if (callback != null)
                        {
                            callback.hccmRequestCertificateFail(result.getReturnCode());
                        }
                    }
                    else
                    {
                        IHccmCallback callback = getCallback();
                        if (callback != null)
                        {
                            callback.hccmRequestCertificateFail(Constants.QueryCertificateFail.UPDATE_CERT_FAILED);
                        }
                        LogC.errorWithFlagRaw(TAG, "HmsAccountManager signIn at fail", false);
                    }
                }
            });
    }
}
