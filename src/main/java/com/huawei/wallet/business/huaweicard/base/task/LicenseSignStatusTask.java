/*
 * Queries the cloud for the user's sign status of two fixed license IDs and hands the result to
 * the callback. run needs an Activity context. It takes the access token from the signed-in
 * account and sends the query at once on the calling thread, or else starts a sign-in whose result
 * arrives in onSignIn. sendRequest builds the query, runs it synchronously and passes the response
 * to dispatchResult, which forwards either the full response or one carrying only the error code.
 */
package com.huawei.wallet.business.huaweicard.base.task;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.server.agreement.impl.LicenseQueryTask;
import com.huawei.server.agreement.request.LicenseQueryRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.wallet.business.huaweicard.base.util.HcLocaleUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.UIUtil;

/**
 * 查询云端授权状态
 */
public class LicenseSignStatusTask implements Runnable {
    public static final String LOG_TAG = "LicenseSignStatusTask";
    public static final int LICENSE_ID_1 = 366;
    public static final int LICENSE_ID_2 = 10168;
    /**
     * Each ID gets its own SignatureInfo in the query, all with the same country and language.
     */
    public int[] mLicenseIds = {LICENSE_ID_1, LICENSE_ID_2};
    /**
     * Set by run or onSignIn just before sendRequest reads it.
     */
    public String accessToken;
    public String language;
    public String region;
    public Context mContext;
    public ResultCall<LicenseQueryResponse> callback;

    public LicenseSignStatusTask(Context mContext, ResultCall<LicenseQueryResponse> callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    //查询服务器授权接口
    public final void sendRequest() {
        // 创建查询请求
        LicenseQueryRequest request = new LicenseQueryRequest();
        language = HcLocaleUtils.getAgreementLanguageCode();
        region = HcLocaleUtils.getServiceCountry();
        // 设置授权版本、服务号、语言信息。
        for (int id : mLicenseIds) {
            SignatureInfo signatureInfo = new SignatureInfo();
            signatureInfo.setLicenseId(id);
            signatureInfo.setCountry(region);
            signatureInfo.setLanguage(language);
            request.addSignatureInfo(signatureInfo);
        }
        request.setAccessToken(accessToken);
        request.setObtainVersion(true);
        // The service id comes from the overseas configuration entry GREMENT.
        String serviceId = OverSeasManager.getInstance(mContext).getConfigValue("GREMENT");
        LicenseQueryTask licenseQueryTask = new LicenseQueryTask(mContext, serviceId);
        // Runs synchronously and returns the response, which is why onSignIn moves sendRequest off
        // the main thread.
        LicenseQueryResponse response = licenseQueryTask.processTask(request);
        dispatchResult(response);
    }

    public final void dispatchResult(LicenseQueryResponse licenseQueryResponse) {
        // 提取查询接口的返回信息
        int errorCode = licenseQueryResponse.getErrorCode();
        if (errorCode == 0) {
            // 以下是当errorCode为0时的处理逻辑
            callback.onResult(licenseQueryResponse);
        } else {
            // On a nonzero error code the callback receives a new response with only that code set
            // and none of the other returned data.
            LicenseQueryResponse response = new LicenseQueryResponse();
            response.setErrorCode(licenseQueryResponse.getErrorCode());
            callback.onResult(response);
        }
    }

    // 重新登录结果回调
    public final void onSignIn(SignInResult signInResult) {
        if (signInResult.isSuccess()) {
            accessToken = signInResult.getAuthHuaweiId().getAccessToken();
            // A sign-in result delivered on the main thread moves the query to the pool under id
            // 10010; otherwise the query runs on the current thread.
            if (UIUtil.isMainThread()) {
                ThreadPoolFactory.submit(10010, LOG_TAG,
                        "queryCloudLicense", () -> sendRequest());
            } else {
                sendRequest();
            }
        } else {
            // A failed sign-in only logs, so the callback is never called in that case.
            LogHuaweiCard.error(LOG_TAG, "sign again fail, and so stop hwservice fail", false);
        }
    }

    @Override
    public void run() {
        if (mContext == null) {
            LogHuaweiCard.error(LOG_TAG, "mContext is null!", false);
            return;
        }
        // HmsAccountManager.getInstance takes an Activity, so any other context type ends the task
        // without a callback.
        if (!(mContext instanceof Activity)) {
            LogHuaweiCard.error(LOG_TAG, "mContext is not activity!", false);
            return;
        }

        HmsAccountManager mAccountManager = HmsAccountManager.getInstance((Activity) mContext);
        if (mAccountManager == null) {
            LogHuaweiCard.error(LOG_TAG, "mAccountManager is null!", false);
            return;
        }

        if (null != mAccountManager.getAuthHuaweiId()) {
            LogHuaweiCard.info(LOG_TAG, "getAccount() is not null", false);
            accessToken = mAccountManager.getAuthHuaweiId().getAccessToken();
            sendRequest();
        } else {
            LogHuaweiCard.info(LOG_TAG, "getAccount() is null, need to sign again", false);
            // The query continues asynchronously in onSignIn once sign-in completes.
            mAccountManager.signIn(signInRes -> onSignIn(signInRes));
        }
    }
}
