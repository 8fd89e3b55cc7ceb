/*
 * Reads query options from a Bundle at construction; queryUserInfo then configures an EnvInspector
 * with flags derived from them and starts it. onEnvResult turns the inspector's result either into
 * a PetalPayUserInfo, with a temp token when requested and an access token fetched on a pool
 * thread when missing, or into a numeric error code. Each outcome ends in notifySuccess or
 * notifyFail, which close the latency trace for transactionId, call PetalPayInfoCallBack and send
 * a BI report; success also checks the security info afterwards. Not-registered and some cancelled
 * outcomes still succeed when the matching allow flag is set.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.bi.delay.LatencyHelper;
import com.huawei.petalpay.userapi.api.bi.delay.LatencyManager;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.UserOprManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.LinkedHashMap;

/**
 * 查询用户信息管理类
 *
 */
public class PetalPayUserInfoManager {
    private static final String TAG = "PetalPayUserInfoManager";

    private boolean needRefresh;

    private boolean needRefreshRT;

    private boolean needTempToken;

    private boolean allowNoRegister;

    private boolean allowNoLogin;

    private boolean onlyHwAt;

    private boolean needHwAuth;

    /**
     * Bit mask tested by hasFlag and translated into inspector flags by getUserInfoFlags.
     */
    private int queryFlags;

    private String transType;

    private String mercOrderNo;

    private String transactionId;

    private Context context;

    private PetalPayInfoCallBack callBack;


    /**
     * 构造方法
     *
     * @param context 上下文
     * @param flags 查询标记
     * @param callBack 回调基类
     */
    public PetalPayUserInfoManager(Context context, @NonNull Bundle flags, PetalPayInfoCallBack callBack) {
        this.context = context;
        // Options are copied into fields once here, so changing the Bundle later does not affect
        // this manager.
        SafeBundle flagSafeBundle = new SafeBundle(flags);
        queryFlags = flagSafeBundle.J("flag_is_need_guide");
        needRefresh = flagSafeBundle.e("isNeedRefresh");
        needRefreshRT = flagSafeBundle.e("isNeedRefreshRT");
        needTempToken = flagSafeBundle.e("isNeedTempToken");
        allowNoRegister = flagSafeBundle.e("isAllowNoRegister");
        allowNoLogin = flagSafeBundle.e("isAllowNoLogin");
        mercOrderNo = flagSafeBundle.i0("mercOrderNo");
        transType = flagSafeBundle.i0("transType");
        this.callBack = callBack;
        transactionId = flagSafeBundle.i0("transactionId");
        onlyHwAt = flagSafeBundle.e("isOnlyHwAt");
        needHwAuth = flagSafeBundle.e("mIsNeedHwAuth");
        LogPetalPay.info(TAG, "PetalPayUserInfoManager queryFlag = " + queryFlags
                + ", mIsOnlyHwAt = " + onlyHwAt + ", mIsNeedHwAuth = " + needHwAuth
                + ", isNeedRefresh = " + needRefresh + ", isNeedRefreshRT = " + needRefreshRT
                + ", isNeedTempToken = " + needTempToken + ", isAllowNoRegister = " + allowNoRegister);
    }

    private boolean hasFlag(int flag) {
        // Every bit of flag must be set; with queryFlags 6, hasFlag is true for 2, 4 and 6 but
        // false for 1.
        return (queryFlags & flag) == flag;
    }

    /**
     * 查询账户信息
     *
     */
    public void queryUserInfo() {
        LatencyHelper.launchStep("get_userinfo_start", "start get userinfo", transactionId, null, false);
        // Cleared before the check so the flag read in buildUserInfo starts from this query.
        UserOprManager.getInstance().resetUiOprFlag();
        int envFlags = getEnvFlags();
        int userInfoFlags = getUserInfoFlags();
        EnvInspector inspector = new EnvInspector();
        inspector.setTransType(transType);
        inspector.setFlags(envFlags, userInfoFlags);
        inspector.setForceRefreshRT(needRefreshRT);
        inspector.setForceRefreshHwAT(needHwAuth);
        inspector.setMissionOptionBundle(buildMissionOptionBundle());
        // The inspector is passed on so its temp token can be read once the check passes.
        inspector.start(context, (result, errorType, errorCode, errorDesc) -> onEnvResult(
                inspector, result, errorType, errorCode, errorDesc));
    }

    // result: 1 passed, -1 not supported, 4 cancelled, 3 not registered, others failed
    private void onEnvResult(EnvInspector inspector, int result, int errorType, String errorCode, String errorDesc) {
        String errorMsg = "errorCode: " + errorCode + ", errorDesc: " + errorDesc;
        // Only a passing check takes the inspector's temp token; the not-registered and no-login
        // fallbacks use an empty one.
        if (result == 1) {
            String tempToken = inspector.getLoginTempToken();
            PetalPayUserInfo userInfo = buildUserInfo(tempToken);
            ensureAccessToken(userInfo);
        } else if (result == -1) {
            notifyFail("10100", errorMsg);
        } else if (result == 4) {
            // Result 4 is split further by errorType in dispatchFailure.
            dispatchFailure(errorType, errorMsg);
        } else if (result == 3) {
            failNotRegistered(errorMsg);
        } else {
            failWithCode(errorType, errorCode, errorMsg);
        }
    }

    private void ensureSecurityInfo() {
        // Runs only for an opened account and when onlyHwAt is false.
        if (PetalPayAccountManager.isAccountOpened(context) && !onlyHwAt) {
            PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(context).getSecurityInfo();
            if (securityInfo == null) {
                // run is called directly, so the query executes on the current thread, which may
                // be the pool thread from ensureAccessToken.
                new QuerySecurityInfoTask("", context, null).run();
                securityInfo = PetalPayAccountManager.getInstance(context).getSecurityInfo();
            }
            if (securityInfo == null) {
                LogPetalPay.warn(TAG, "can not find securityInfo", false);
                return;
            }
            // Wallet info is synced only when face or fingerprint is enabled and the earlier
            // wallet sync has not succeeded.
            if ((securityInfo.isFaceFlag() || securityInfo.isFpFlag()) && !WalletInfoUtil.isWalletSecurityInfoSuccess()) {
                WalletInfoUtil.sysWalletInfo(null, 0, 0);
            }
        }
    }

    private void ensureAccessToken(PetalPayUserInfo userInfo) {
        // With no access token the fetch moves to a pool thread, so the callback then arrives on
        // that thread instead of the caller's.
        if (TextUtils.isEmpty(userInfo.getHwAccessToken())) {
            ThreadPoolManagerUtils.execute(TAG, "refreshHwAccessToken", () -> fillAccessToken(userInfo));
        } else {
            notifySuccess(userInfo);
        }
    }

    private PetalPayUserInfo buildUserInfo(String tempToken) {
        PetalPayUserInfo userInfo = PetalPayAccountManager.getInstance(context).makePetalPayUserInfo();
        if (needTempToken) {
            // Without needTempToken the temp token is left as makePetalPayUserInfo set it.
            userInfo.setTempToken(tempToken);
        }
        boolean hasUiOperation = UserOprManager.getInstance().getHasUiOprFlag();
        userInfo.setUserUiOprFlag(hasUiOperation);
        LogPetalPay.info(TAG, "hasUserOprFlag: " + hasUiOperation, false);
        return userInfo;
    }

    private Bundle buildMissionOptionBundle() {
        Bundle bundle = new Bundle();
        // The merchant order number is passed encrypted, while transactionId is passed as given.
        bundle.putString("mercOrderNo", PetalPayAegisAESUtil.encryptAegisPersistent(mercOrderNo));
        bundle.putString("transactionId", transactionId);
        bundle.putString("entranceTypeKey", "cashier");
        return bundle;
    }


    /**
     * onlyHwAt wins over the other options; otherwise 78 is used only when no refresh is requested
     * and account info is already cached, e.g. needRefresh false with cached info gives 78, and
     * anything else gives 206.
     */
    private int getEnvFlags() {
        if (onlyHwAt) {
            return 14;
        } else if (!needRefresh
                && PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo() != null) {
            return 78;
        } else {
            return 206;
        }
    }

    /**
     * Translates caller bits into inspector bits and ignores other bits; queryFlags 35 (1+2+32)
     * gives 16|2|8 = 26.
     */
    private int getUserInfoFlags() {
        int userInfoFlags = 0;
        if (hasFlag(1)) {
            userInfoFlags |= 16;
        }
        if (hasFlag(2)) {
            userInfoFlags |= 2;
        }
        if (hasFlag(4)) {
            userInfoFlags |= 4;
        }
        if (hasFlag(32)) {
            userInfoFlags |= 8;
        }
        return userInfoFlags;
    }

    /**
     * Success is reported only when a token came back. An empty token is reported as a failure.
     */
    private void fillAccessToken(PetalPayUserInfo userInfo) {
        LogPetalPay.info(TAG, "syncQueryAccountAT before callback");
        // Blocking call, which is why ensureAccessToken runs this on a pool thread.
        String hwAccountAT = HwAccountManagerWrapper.syncQueryAccountAT(context);
        if (TextUtils.isEmpty(hwAccountAT)) {
            // The message is empty, so the caller sees just "PETAL_USER_INFO_AT_NULL".
            notifyFail("10902", "");
            return;
        }
        userInfo.setHwAccessToken(hwAccountAT);
        notifySuccess(userInfo);
    }

    private void notifySuccess(PetalPayUserInfo userInfo) {
        // The latency trace ends before the null check, so it closes even when no callback is set.
        LinkedHashMap delayMap = LatencyManager.getInstance().getDelayStepMap(transactionId);
        LatencyHelper.launchEnd("userinfo_callback", "successCallback", transactionId, delayMap);
        LogPetalPay.info(TAG, "successCallback");
        if (callBack == null) {
            LogPetalPay.warn(TAG, "callback is null");
            return;
        }
        // The callback fires before the security check and BI report, so the caller already has
        // the result while they run; a null callback skips both.
        callBack.queryInfoSuccess(userInfo);
        ensureSecurityInfo();
        reportBi(true, "", "");
    }

    private void failNotRegistered(String errorMsg) {
        // Not being registered is treated as success when allowed, with an empty temp token.
        if (allowNoRegister) {
            PetalPayUserInfo userInfo = buildUserInfo("");
            ensureAccessToken(userInfo);
        } else {
            notifyFail("10300", errorMsg);
        }
    }

    private void failWithCode(int errorType, String errorCode, String errorMsg) {
        // Network errors are checked first, so they give 10909 whatever errorType says.
        if (BaseResponse.isNetworkConnectionError(errorCode)) {
            notifyFail("10909", errorMsg);
            return;
        }
        // Example: errorType 32 gives "10302", shown as PETAL_REGISTER_FAIL; any unlisted type
        // gives "10999", which falls to the default message.
        String code = errorType == 4 ? "10202"
                : errorType == 32 ? "10302"
                : errorType == 64 ? "10402"
                : errorType == 128 ? "10901"
                : "10999";
        notifyFail(code, errorMsg);
    }

    private void dispatchFailure(int errorType, String errorMsg) {
        String code;
        // Cancellation codes by step; types other than 2, 4 and 32 fall to the no-login case.
        if (errorType == 2) {
            code = "10101";
        } else if (errorType == 4) {
            code = "10201";
        } else if (errorType == 32) {
            code = "10301";
        } else {
            // With allowNoLogin, any other cancelled type, not only a login cancel, ends in
            // success.
            if (allowNoLogin) {
                PetalPayUserInfo userInfo = buildUserInfo("");
                ensureAccessToken(userInfo);
                return;
            }
            code = "10401";
        }
        notifyFail(code, errorMsg);
    }

    private void notifyFail(String errorCode, String errorMsg) {
        LinkedHashMap delayMap = LatencyManager.getInstance().getDelayStepMap(transactionId);
        LatencyHelper.launchEnd("userinfo_callback", "failCallback", transactionId, delayMap);
        String finalErrorMsg = getErrorMessage(errorCode, errorMsg);
        LogPetalPay.info(TAG, "failCallback errorCode: " + errorCode + ", errorMsg: " + finalErrorMsg);
        if (callBack == null) {
            LogPetalPay.warn(TAG, "callback is null");
            return;
        }
        callBack.queryInfoFail(errorCode, finalErrorMsg);
        reportBi(false, errorCode, finalErrorMsg);
    }

    @NonNull
    private static String getErrorMessage(String errorCode, String errorMsg) {
        String finalErrorMsg;
        // Example: "10302" with "errorCode: E1, errorDesc: x" gives "PETAL_REGISTER_FAIL :
        // errorCode: E1, errorDesc: x"; "10901", "10999" and unknown codes share the default
        // message.
        switch (errorCode) {
            case "10100":
                finalErrorMsg = "NO_SUPPORT";
                break;
            case "10101":
                finalErrorMsg = "LICENSE_CANCEL";
                break;
            case "10201":
                finalErrorMsg = "HWID_LOGIN_CANCEL";
                break;
            case "10202":
                finalErrorMsg = "HWID_LOGIN_FAIL";
                break;
            case "10300":
                finalErrorMsg = "PETAL_NOT_REGISTER";
                break;
            case "10301":
                finalErrorMsg = "PETAL_REGISTER_CANCEL";
                break;
            case "10302":
                finalErrorMsg = "PETAL_REGISTER_FAIL";
                break;
            case "10401":
                finalErrorMsg = "PETAL_LOGIN_CANCEL";
                break;
            case "10402":
                finalErrorMsg = "PETAL_LOGIN_FAIL";
                break;
            case "10909":
                finalErrorMsg = "PETAL_NETWORK_ERROR";
                break;
            case "10902":
                finalErrorMsg = "PETAL_USER_INFO_AT_NULL";
                break;
            case "10901":
            default:
                finalErrorMsg = "PETAL_USER_INFO_GET_FAIL";
        }
        // An empty detail leaves only the label, as for 10902.
        if (!TextUtils.isEmpty(errorMsg)) {
            finalErrorMsg = finalErrorMsg + " : " + errorMsg;
        }
        return finalErrorMsg;
    }

    private void reportBi(boolean isSuccess, String errorCode, String errorMsg) {
        if (isSuccess) {
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_032", "Wallet_PetalPay_032001", true);
        } else {
            // The failure report carries the code and the final message built by getErrorMessage.
            DevOpsBiUtil.report("Wallet_PetalPay_032", "Wallet_PetalPay_032001", errorCode, errorMsg, "-1", true,
                    new LinkedHashMap<String, String>());
        }
    }

}
