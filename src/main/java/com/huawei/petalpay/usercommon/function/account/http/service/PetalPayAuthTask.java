/*
 * Queries whether the payment account is open, refreshes a temporary register token, and
 * authorizes login against the wallet service, either on a pool thread (the public async methods)
 * or on the caller's thread (the sync methods). doRegisterQuery and doAuthorize each build a
 * request from the access token returned by HwAccountManagerWrapper, adding device info when the
 * wallet license is not accepted, and call VerifyAccountServiceImp. If the result code marks that
 * token invalid and a silent login succeeds, they retry once. They report through
 * PetalAuthCallback, and on success they save the result in PetalPayAccountManager and cache the
 * open status through PayChangeUtil.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.bean.DeviceInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.DeviceInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.RegisterQueryRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.RegisterQueryResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;

/**
 * 授权
 */
public class PetalPayAuthTask {
    /**
     * Serves as both the log tag and the task label passed to ThreadPoolManagerUtils.
     */
    private static final String TAG = "PetalPayAuthTask";

    /**
     * Used for token lookup, device info, string resources and the status caches, so every request
     * path reads it.
     */
    protected final Context mContext;

    public PetalPayAuthTask(final Context context) {
        this.mContext = context;
    }

    /**
     * 异步查询是否已开通，回调返回开通标识
     */
    public void isPetalPayAccountOpen(PetalAuthCallback callBack) {
        // The query runs on a pool thread with needGetToken false, so the callback fires on that
        // worker thread, not on the caller's.
        ThreadPoolManagerUtils.execute(TAG, "isPetalPayAccountOpen",
                () -> doRegisterQuery(false, callBack));
    }

    /**
     * genRegisterToken 注册生成Token
     */
    public void genRegisterToken(PetalAuthCallback callBack) {
        // Same flow as isPetalPayAccountOpen, but needGetToken true routes the request to
        // refreshTempToken instead of isPetalPayOpen.
        ThreadPoolManagerUtils.execute(TAG, "genRegisterToken",
                () -> doRegisterQuery(true, callBack));
    }

    /**
     * 异步授权登录
     */
    public void authorizeLogin(final PetalAuthCallback callBack) {
        // doAuthorize runs on a pool thread, so both success callbacks and onFail arrive off the
        // caller's thread.
        ThreadPoolManagerUtils.execute(TAG, "authorizeLogin",
                () -> doAuthorize(callBack));
    }

    /**
     * Builds a new request on every call and may return null when the service returns nothing;
     * doRegisterQuery maps that null to "-99".
     */
    private RegisterQueryResponse doAndGetResponse(boolean needGetToken) {
        RegisterQueryRequest request = new RegisterQueryRequest();
        request.setAccountType("HUAWEI_UP");
        // The token is read again on each call, which is why the retry after a silent login sends
        // the refreshed token.
        final String accessToken = HwAccountManagerWrapper.syncQueryAccountAT(mContext);
        request.setAccessToken(accessToken);
        // Device info is attached only while the wallet license is not accepted, and its id comes
        // from the device number that can be read without the agreement.
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            DeviceInfo deviceInfo = DeviceInfoManager.obtainDeviceInfo(mContext);
            deviceInfo.setDeviceId(PetalPayPhoneDeviceUtil.getDeviceNumberWithoutAcceptAgreement(mContext));
            request.setDeviceInfo(deviceInfo);
        }

        RegisterQueryResponse registerQueryResponse;
        if (needGetToken) {
            registerQueryResponse = new VerifyAccountServiceImp(mContext).refreshTempToken(request);
        } else {
            registerQueryResponse = new VerifyAccountServiceImp(mContext).isPetalPayOpen(request);
        }

        return registerQueryResponse;
    }

    /**
     * Makes up to three service calls. Example: the first returns a network error, the retry
     * returns "-96", the silent login succeeds, and a third call is made. Its result is what
     * reaches the callback.
     */
    private void doRegisterQuery(boolean needGetToken, PetalAuthCallback callBackPetal) {
        LogPetalPay.info(TAG, "start doRegisterQuery, needRefreshToken: " + needGetToken);
        RegisterQueryResponse registerQueryResponse = doAndGetResponse(needGetToken);

        // A null response is given code "-99", so the network-error and token checks below always
        // compare against a string.
        String resultCode = registerQueryResponse == null ? "-99" : registerQueryResponse.getResultCode();

        if (BaseResponse.isNetworkConnectionError(resultCode)) {
            LogPetalPay.info(TAG, "retry doRegisterQuery on network error");
            registerQueryResponse = doAndGetResponse(needGetToken);
            resultCode = registerQueryResponse == null ? "-99" : registerQueryResponse.getResultCode();
        }

        //-96、CST600001、CST600002 HwAt失效，需要静默刷新HwAt，在重试一次
        if (isHwAtInvalid(resultCode)
                && HwAccountManagerWrapper.syncLoginHWAccountNeedAuth(mContext)) {
            // This retry runs only when syncLoginHWAccountNeedAuth reports success; resultCode is
            // refreshed from the new response further down, not here.
            LogPetalPay.info(TAG, "retry after refresh hwAt");
            registerQueryResponse = doAndGetResponse(needGetToken);
        }

        //接口调用失败，构造返回参数
        if (registerQueryResponse == null) {
            // If the last call returned null, resultCode keeps the earlier code, which is not
            // "000000" when a retry ran, so the failure branch reports this "-99" with the generic
            // message.
            registerQueryResponse = new RegisterQueryResponse();
            registerQueryResponse.setResultCode("-99");
            registerQueryResponse.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
        } else {
            // Takes the code of whichever response came last, so a retry's outcome replaces the
            // first attempt's.
            resultCode = registerQueryResponse.getResultCode();
        }

        // With no callback, only a log line is written, so even a successful result is neither
        // saved nor cached.
        if (callBackPetal == null) {
            LogPetalPay.info(TAG, "callBack is null", false);
        } else if (TextUtils.equals(resultCode, "000000")) {
            PetalPayAccountManager.getInstance(mContext).saveRegisterQueryResult(registerQueryResponse);
            boolean hasRegisterServerFlag =
                    TextUtils.equals(registerQueryResponse.getRegisterFlag(), Boolean.TRUE.toString());
            // The open-status cache is updated before onSuccess, so code run from the callback
            // already sees the new status.
            PayChangeUtil.setPetalPayOpenStatusCache(mContext, hasRegisterServerFlag);
            LogPetalPay.info(TAG, "doRegisterQuery end", false);
            callBackPetal.onSuccess(hasRegisterServerFlag);
        } else {
            LogPetalPay.info(TAG, "doRegisterQuery failed", false);
            // The code sent is the response's own code, and the message falls back to the system
            // error text when displayMsg is empty.
            callBackPetal.onFail(registerQueryResponse.getResultCode(),
                    getMsgInfo(registerQueryResponse.getDisplayMsg()));
        }
    }

    /**
     * resultCode为 CST600001、CST600002、-96说明HwAt失效，静默刷新HwAt标识
     */
    private boolean isHwAtInvalid(String resultCode) {
        // Any of these three codes triggers the silent login and a single retry in doRegisterQuery
        // and doAuthorize.
        return "CST600001".equals(resultCode)
                || "CST600002".equals(resultCode)
                || "-96".equals(resultCode);
    }

    /**
     * Unlike doRegisterQuery, this does not retry on network errors; it only retries once after a
     * successful silent login.
     */
    private void doAuthorize(final PetalAuthCallback callBackPetal) {
        LogPetalPay.info(TAG, "start doAuthorize");
        ThirdAuthInfoRequest request = new ThirdAuthInfoRequest();
        final String accessToken = HwAccountManagerWrapper.syncQueryAccountAT(mContext);
        request.setAccessToken(accessToken);
        request.setAccountType("HUAWEI_UP");
        if (!WalletLicenseWrapper.isAcceptWalletLicense()) {
            DeviceInfo deviceInfo = DeviceInfoManager.obtainDeviceInfo(mContext);
            deviceInfo.setDeviceId(PetalPayPhoneDeviceUtil.getDeviceNumberWithoutAcceptAgreement(mContext));
            request.setDeviceInfo(deviceInfo);
        }
        ThirdAuthInfoResponse response = new VerifyAccountServiceImp(mContext).authorizePetalPay(request);
        String resultCode = response == null ? "-99" : response.getResultCode();
        //HwAt失效时静默刷新HwAt, 再次调接口
        if (isHwAtInvalid(resultCode)
                && HwAccountManagerWrapper.syncLoginHWAccountNeedAuth(mContext)) {
            LogPetalPay.info(TAG, "retry after refresh hwAt");
            // The same request object is sent again with only the access token replaced, so the
            // device info from the first attempt is kept.
            request.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
            response = new VerifyAccountServiceImp(mContext).authorizePetalPay(request);
        }

        if (response == null) {
            // A null response becomes a "-99" one so the failure branch below can read its code
            // and message.
            response = new ThirdAuthInfoResponse();
            response.setResultCode("-99");
        } else {
            resultCode = response.getResultCode();
        }

        if (callBackPetal == null) {
            LogPetalPay.info(TAG, "callBack is null", false);
        } else if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "doAuthorize end", false);
            // 更新PetalPayAccountManager的对象
            PetalPayAccountManager.getInstance(mContext).saveAuthorizeResult(request, response);
            // isHasRegister also updates the security phone and the open-status cache, so those
            // side effects happen before the callbacks.
            boolean petalPayAccountReady = isHasRegister(response);
            boolean hasPassword = TextUtils.equals(response.getTransPwdFlag(), "true");
            // onSuccess runs first, then onSuccessWithRealNameInfo; a callback implementing both
            // gets both calls in this order.
            callBackPetal.onSuccess(petalPayAccountReady, response.getTrustFlag());
            //认证信息
            callBackPetal.onSuccessWithRealNameInfo(hasPassword, petalPayAccountReady,
                    response.getRealName(), response.getCtfCode(), response.getMobileNo());
        } else {
            LogPetalPay.info(TAG, "doAuthorize failed", false);
            // The failure message comes from displayMsg, or the system error string when that is
            // empty.
            callBackPetal.onFail(response.getResultCode(), getMsgInfo(response.getDisplayMsg()));
        }
    }

    /**
     * Returns displayMsg unless StringUtil.isEmpty reports it empty, in which case the localized
     * system error text is used.
     */
    private String getMsgInfo(String displayMsg) {
        return StringUtil.isEmpty(displayMsg, true) ? mContext.getString(R.string.petalpay_common_system_error)
                : displayMsg;
    }

    /**
     * When the register flag is "true", the response's mobile number becomes the wallet security
     * phone; the open-status cache takes the flag either way, and the mContext check guards only
     * that cache write.
     */
    private boolean isHasRegister(ThirdAuthInfoResponse response) {
        boolean isSuccess = TextUtils.equals(response.getRegisterFlag(), Boolean.TRUE.toString());
        LogPetalPay.info(TAG, "isPetalPayAccountReady success hasRegister is " + isSuccess, false);
        if (isSuccess) {
            String phoneNum = response.getMobileNo();
            WalletInfoUtil.updateWalletSecurityPhone(phoneNum);
        }
        if (mContext != null) {
            PayChangeUtil.setPetalPayOpenStatusCache(mContext, isSuccess);
        }
        LogPetalPay.info(TAG, "isHasRegister isReady ->" + isSuccess, false);
        return isSuccess;
    }

    /**
     * syncAuthorizeLogin 同步授权登录，返回是否成功
     */
    public boolean syncAuthorizeLogin() {
        LogPetalPay.info(TAG, "syncAuthorizeLogin start");
        // The one-element array lets the anonymous callback record the outcome; doAuthorize runs
        // on this thread, so any callback has already run before arr[0] is read, and it stays
        // false if none sets it.
        final boolean[] arr = new boolean[1];
        doAuthorize(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean accountReady) {
                LogPetalPay.info(TAG, "syncAuthorizeLogin success");
                arr[0] = true;
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.info(TAG, "syncAuthorizeLogin fail: " + errorCode + ", errorMsg: " + errorMsg);
                arr[0] = false;
            }
        });
        return arr[0];
    }

    /**
     * syncGenRegisterToken，不需要响应结果的生成token
     */
    public void syncGenRegisterToken() {
        // Runs on the caller's thread. A non-null callback is passed even though it only logs,
        // because doRegisterQuery saves a successful result only when the callback is not null.
        doRegisterQuery(true, new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isOpened) {
                LogPetalPay.info(TAG, "syncGenRegisterToken success");
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.info(TAG, "syncGenRegisterToken fail: " + errorCode);
            }
        });
    }
}
