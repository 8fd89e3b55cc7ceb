/*
 * Runs a chain of account-environment checks in a fixed order: license, Huawei account, country,
 * wallet support, Petal Pay registration, login and user info. It reports the outcome through
 * Callback. Callers first set the CheckFlag and GuideFlag bitmasks, the force-refresh switches,
 * the trans type and the mission bundle, then call start, which enters looper. Each check either
 * calls its continuation with its own flag, which re-enters looper at the following bit, or ends
 * the chain by calling onResult. Guide flags decide whether a failing step may open a foreground
 * mission (login, register, account login, license) instead of failing outright.
 */
package com.huawei.petalpay.usercommon.function.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.delay.LatencyHelper;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.UserOprManager;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.account.http.service.TrustLoginTokenTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.WorkManager;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

public class EnvInspector {
    /**
     * Result-intent extra under which the login mission returns the encrypted temporary token read
     * in guideToLogin.
     */
    public static final String BUNDLE_KEY_LOGIN_TEMP_TOKEN = "tempToken";
    /**
     * Result codes of the register mission, compared in guideToRegister; they differ from the
     * ResultCode values that Callback receives.
     */
    public static final int RESULT_CODE_REGISTER_CANCEL = -1;
    public static final int RESULT_CODE_REGISTER_SUCCESS = 1;
    private static final String TAG = "EnvInspector";
    /**
     * Result codes of the login mission; the account-login mission answers with ResultCode values
     * instead.
     */
    private static final int RESULT_CODE_LOGIN_SUCCESS = 5;
    private static final int RESULT_CODE_LOGIN_CANCEL = 4;
    /**
     * looper shifts this left once, so the chain starts at LICENSE_FLAG (2).
     */
    private static final int START_POINT = 1;
    /**
     * Set only when the login mission succeeds; kept encrypted and decrypted on demand by
     * getLoginTempToken.
     */
    private String encryptLoginTempToken;
    private Callback mCallback;

    @NonNull
    private Context mContext;
    /**
     * Bitmask of CheckFlag values selecting which steps run, read by needCheck.
     */
    private int mCheckFlag;
    /**
     * Bitmask of GuideFlag values letting a step open UI instead of failing, read by needGuide.
     */
    private int mGuideFlag;
    /**
     * Passed to every foreground mission, and the source of mTransactionId.
     */
    private Bundle mMissionOptionBundle;
    private String mTransactionId;
    /**
     * Setting the AT flag makes checkLogin ignore a cached AT and renew it through the RT. Setting
     * the RT flag sends it straight to trustLogin. mForceRefreshHwAT makes checkHwAccount
     * re-authenticate an account that is already logged in.
     */
    private boolean mForceRefreshAT = false;
    private boolean mForceRefreshRT = false;
    private boolean mForceRefreshHwAT = false;
    private String mTransType;

    /**
     * When the account wrapper asks for a forced refresh, the country is read only after
     * re-authentication succeeds; otherwise it is read directly. Any country other than China ends
     * the chain with NOT_SUPPORT, and a login error ends it with ERROR, passing the numeric code
     * as text.
     */
    private void checkCountry(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkCountry");
        if (HwAccountManagerWrapper.needForceRefreshInfo()) {
            HwAccountManagerWrapper.loginHWAccountNeedAuth(mContext, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LatencyHelper.launchStep("check_Country", "HWAccount onLoginSuccess", mTransactionId, null, false);
                    if (HwAccountManagerWrapper.isChina()) {
                        next.onCall(CheckFlag.COUNTRY_FLAG);
                    } else {
                        LogPetalPay.warn(TAG, "country is not china", false);
                        mCallback.onResult(ResultCode.NOT_SUPPORT, CheckFlag.COUNTRY_FLAG, "", "country is not china");
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LatencyHelper.launchStep("check_Country", "HWAccount onLoginError", mTransactionId, null, false);
                    mCallback.onResult(ResultCode.ERROR, CheckFlag.COUNTRY_FLAG, errorCode + "", "login error: " + errorCode);
                }
            });
        } else {
            if (HwAccountManagerWrapper.isChina()) {
                LatencyHelper.launchStep("check_Country", "country is china", mTransactionId, null, false);
                next.onCall(CheckFlag.COUNTRY_FLAG);
            } else {
                LogPetalPay.warn(TAG, "country is not china", false);
                LatencyHelper.launchStep("check_Country", "msg", mTransactionId, null, false);
                mCallback.onResult(ResultCode.NOT_SUPPORT, CheckFlag.COUNTRY_FLAG, "", "country is not china");
            }
        }
    }

    /**
     * There are three paths. With no account logged in, control goes to the login guide. A forced
     * refresh re-authenticates before continuing. Otherwise the existing login is accepted at
     * once.
     */
    private void checkHwAccount(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkHwAccount");
        if (!HwAccountManagerWrapper.hasLoginHWAccount(mContext)) {
            guideToLoginHwAccount(next);
        } else if (mForceRefreshHwAT) {
            HwAccountManagerWrapper.loginHWAccountNeedAuth(mContext, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LatencyHelper.launchStep("check_hw_account", "HWAccount onLoginSuccess", mTransactionId, null, false);
                    next.onCall(CheckFlag.HW_ACCOUNT_FLAG);
                }

                @Override
                public void onLoginError(int errorCode) {
                    LatencyHelper.launchStep("check_hw_account", "HWAccount onLoginError", mTransactionId, null, false);
                    mCallback.onResult(ResultCode.ERROR, CheckFlag.HW_ACCOUNT_FLAG, errorCode + "", "login error: " + errorCode);
                }
            });
        } else {
            LatencyHelper.launchStep("check_hw_account", "hasLoginHWAccount", mTransactionId, null, false);
            next.onCall(CheckFlag.HW_ACCOUNT_FLAG);
        }
    }

    /**
     * An accepted license continues at once. Otherwise the license UI opens only when
     * GUIDE_AGREE_LICENSE is set; without it the chain ends with CANCEL.
     */
    private void checkLicense(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkLicense");
        if (WalletLicenseWrapper.isAcceptWalletLicense()) {
            LatencyHelper.launchStep("check_license", "isAcceptWalletLicense", mTransactionId, null, false);
            next.onCall(CheckFlag.LICENSE_FLAG);
        } else if (needGuide(GuideFlag.GUIDE_AGREE_LICENSE)) {
            LogPetalPay.info(TAG, "need guide to login hw account");
            jumpToLicenseActivity(next);
        } else {
            LatencyHelper.launchStep("check_license", "no guide agree walletLicense", mTransactionId, null, false);
            LogPetalPay.warn(TAG, "not agree license and no guide", false);
            mCallback.onResult(ResultCode.CANCEL, CheckFlag.LICENSE_FLAG, "", "not agree license and no guide");
        }
    }

    /**
     * The cache is used only when both AT and RT are non-empty and no force flag is set. A missing
     * or forced RT needs a fresh trust login, while a missing or forced AT with a usable RT is
     * renewed through refreshAtByRt. Example: AT empty, RT present, no flags, so refreshAtByRt
     * runs.
     */
    private void checkLogin(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkLogin");
        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(mContext);

        String at = accountManager.getValidPetalPayAccountAT();
        String rt = accountManager.getRefreshAccessToken();

        if (mForceRefreshAT || mForceRefreshRT || TextUtils.isEmpty(at) || TextUtils.isEmpty(rt)) {
            if (mForceRefreshRT || TextUtils.isEmpty(rt)) {
                trustLogin(next);
            } else {
                refreshAtByRt(next);
            }
        } else {
            LogPetalPay.info(TAG, "has valid AT cache");
            LatencyHelper.launchStep("check_Support", "has login valid AT", mTransactionId, null, false);
            next.onCall(CheckFlag.LOGIN_FLAG);
        }
    }

    /**
     * Asks the server whether the Petal Pay account is open. A closed account goes to
     * guideToRegister, and a request failure ends the chain with ERROR and the server's code and
     * message.
     */
    private void checkRegister(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkRegister");
        PetalPayAuthTask authTask = new PetalPayAuthTask(mContext);
        authTask.isPetalPayAccountOpen(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isOpen) {
                if (isOpen) {
                    next.onCall(CheckFlag.REGISTER_FLAG);
                } else {
                    guideToRegister(next);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                LogPetalPay.warn(TAG, "checkRegister fail: " + errorCode + ", msg: " + errorMessage, false);
                mCallback.onResult(ResultCode.ERROR, CheckFlag.REGISTER_FLAG, errorCode, errorMessage);
            }
        });
    }

    /**
     * The value handed to the lambda is ignored; support is read again from PayChangeUtil once the
     * query completes. License acceptance is passed along to the query.
     */
    private void checkSupport(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkSupport");
        PayChangeUtil.queryWalletSupportPetalPay(mContext, o -> {
            if (PayChangeUtil.isWalletSupportPetalPay(mContext)) {
                next.onCall(CheckFlag.SUPPORT_FLAG);
            } else {
                LogPetalPay.warn(TAG, "wallet not support petal", false);
                mCallback.onResult(ResultCode.NOT_SUPPORT, CheckFlag.SUPPORT_FLAG, "", "wallet not support petal");
            }
        }, WalletLicenseWrapper.isAcceptWalletLicense());
    }

    /**
     * Queries customer info on the thread pool. A re-login result clears the cached AT and reruns
     * checkLogin with the same continuation. Once login succeeds, looper resumes from LOGIN_FLAG
     * and this query runs again.
     */
    private void checkUserInfo(@NonNull final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start checkUserInfo");
        ThreadPoolManagerUtils.execute(TAG, "checkUserInfo", new QueryAccountTask(mContext, response -> {
            String errorCode = response.getResultCode();
            // Only this exact code continues the chain. Any code that is neither this nor a
            // re-login code ends the chain with ERROR and the server's display message.
            if ("000000".equals(errorCode)) {
                LogPetalPay.info(TAG, "getUserInfo success");
                next.onCall(CheckFlag.USER_INFO_FLAG);
            } else if (ServerResultCode.isReLoginVerify(errorCode)) {
                PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(mContext);
                // An empty AT pushes checkLogin off its cache path into refreshAtByRt or
                // trustLogin.
                accountManager.setPetalPayAccountAT("");
                checkLogin(next);
            } else {
                mCallback.onResult(ResultCode.ERROR, CheckFlag.USER_INFO_FLAG, errorCode, response.getDisplayMsg());
            }
        }, new QueryCustomerInfoRequest()));
    }

    /**
     * Without GUIDE_LOGIN_PETAL the chain ends with CANCEL. Otherwise the login mission runs:
     * result 5 continues, 4 cancels, and anything else is an error.
     */
    private void guideToLogin(final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "guideToLogin");
        if (!needGuide(GuideFlag.GUIDE_LOGIN_PETAL)) {
            LogPetalPay.warn(TAG, "no login no guide", false);
            mCallback.onResult(ResultCode.CANCEL, CheckFlag.LOGIN_FLAG, "", "no login no guide");
            return;
        }
        PetalPayAuthHelper.jumpForegroundAuthMission(mContext, "login", mTransType, mMissionOptionBundle, event -> {
            if (event.getResultCode() == RESULT_CODE_LOGIN_SUCCESS) {
                // Stored still encrypted; getLoginTempToken decrypts it on request.
                encryptLoginTempToken = new SafeIntent(event.getData()).getStringExtra(BUNDLE_KEY_LOGIN_TEMP_TOKEN);
                next.onCall(CheckFlag.LOGIN_FLAG);
            } else if (event.getResultCode() == RESULT_CODE_LOGIN_CANCEL) {
                mCallback.onResult(ResultCode.CANCEL, CheckFlag.LOGIN_FLAG, "", "cancel login");
            } else {
                mCallback.onResult(ResultCode.ERROR, CheckFlag.LOGIN_FLAG, "", "login error");
            }
        });
    }

    /**
     * Marks a UI operation before opening the account-login mission. Without
     * GUIDE_LOGIN_HW_ACCOUNT the chain ends with CANCEL.
     */
    private void guideToLoginHwAccount(final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "guideToLoginHwAccount");
        if (needGuide(GuideFlag.GUIDE_LOGIN_HW_ACCOUNT)) {
            LogPetalPay.info(TAG, "need guide to login hw account");
            UserOprManager.getInstance().setHasUiOprFlag(true);
            PetalPayAuthHelper.jumpForegroundAuthMission(mContext, "hwidLogin", mTransType, mMissionOptionBundle, event -> {
                LatencyHelper.launchStep("check_hw_account", "guideToLoginHwAccount", mTransactionId, null, false);
                if (event.getResultCode() == ResultCode.SUCCESS) {
                    next.onCall(CheckFlag.HW_ACCOUNT_FLAG);
                } else if (event.getResultCode() == ResultCode.CANCEL) {
                    mCallback.onResult(ResultCode.CANCEL, CheckFlag.HW_ACCOUNT_FLAG, "", "user cancel login hwid");
                } else {
                    mCallback.onResult(ResultCode.ERROR, CheckFlag.HW_ACCOUNT_FLAG, "", "login hwid error");
                }
            });
        } else {
            LogPetalPay.warn(TAG, "no login and no guide", false);
            LatencyHelper.launchStep("check_hw_account", "no login and no guide", mTransactionId, null, false);
            mCallback.onResult(ResultCode.CANCEL, CheckFlag.HW_ACCOUNT_FLAG, "", "no login and no guide");
        }
    }

    /**
     * Without GUIDE_REGISTER_ACCOUNT the chain ends with NOT_REGISTER rather than CANCEL. On
     * success, next receives REGISTER_FLAG, so looper moves to LOGIN_FLAG. When this is reached
     * from trustLogin, the login check therefore runs again after registering.
     */
    private void guideToRegister(final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "guideToRegister");
        if (!needGuide(GuideFlag.GUIDE_REGISTER_ACCOUNT)) {
            mCallback.onResult(ResultCode.NOT_REGISTER, CheckFlag.REGISTER_FLAG, "", "no register no guide");
            return;
        }
        PetalPayAuthHelper.jumpForegroundAuthMission(mContext, "register", mTransType, mMissionOptionBundle, event -> {
            if (event.getResultCode() == RESULT_CODE_REGISTER_SUCCESS) {
                next.onCall(CheckFlag.REGISTER_FLAG);
            } else if (event.getResultCode() == RESULT_CODE_REGISTER_CANCEL) {
                mCallback.onResult(ResultCode.CANCEL, CheckFlag.REGISTER_FLAG, "", "cancel register");
            } else {
                mCallback.onResult(ResultCode.ERROR, CheckFlag.REGISTER_FLAG, "", "register error");
            }
        });
    }

    /**
     * Hands both the continuation and mCallback to AgreeLicenseWork, run through WorkManager; the
     * chain goes on only if that work calls next.
     */
    private void jumpToLicenseActivity(@NonNull final Caller.One<Integer> next) {
        UserOprManager.getInstance().setHasUiOprFlag(true);
        var work = new AgreeLicenseWork(mContext, mCallback, next, mTransactionId);
        WorkManager.getInstance().startWork(mContext, work);
    }

    /**
     * Moves to the bit after flag and runs the first requested check from there. When no requested
     * step remains, the default reports SUCCESS. Example: mCheckFlag = LICENSE_FLAG | LOGIN_FLAG =
     * 66. looper(1) gives 2 and runs checkLicense. Its next(2) gives 4, and the cases drop through
     * to checkLogin. Its next(64) gives 128, which is not requested, so onResult(SUCCESS, 64)
     * follows. With mCheckFlag 0, start reports SUCCESS with flag 1 and runs no check.
     */
    private void looper(int flag) {
        int nextFlag = nextCheckFlag(flag);
        // a step whose check is not requested falls through to the following steps
        switch (nextFlag) {
            case CheckFlag.LICENSE_FLAG:
                if (needCheck(CheckFlag.LICENSE_FLAG)) {
                    checkLicense(this::looper);
                    break;
                }
            case CheckFlag.HW_ACCOUNT_FLAG:
                if (needCheck(CheckFlag.HW_ACCOUNT_FLAG)) {
                    checkHwAccount(this::looper);
                    break;
                }
            case CheckFlag.COUNTRY_FLAG:
                if (needCheck(CheckFlag.COUNTRY_FLAG)) {
                    checkCountry(this::looper);
                    break;
                }
            case CheckFlag.SUPPORT_FLAG:
                if (needCheck(CheckFlag.SUPPORT_FLAG)) {
                    checkSupport(this::looper);
                    break;
                }
            case CheckFlag.REGISTER_FLAG:
                if (needCheck(CheckFlag.REGISTER_FLAG)) {
                    checkRegister(this::looper);
                    break;
                }
            case CheckFlag.LOGIN_FLAG:
                if (needCheck(CheckFlag.LOGIN_FLAG)) {
                    checkLogin(this::looper);
                    break;
                }
            case CheckFlag.USER_INFO_FLAG:
                if (needCheck(CheckFlag.USER_INFO_FLAG)) {
                    checkUserInfo(this::looper);
                    break;
                }
            // Reports flag, the step that last called next, not nextFlag; values of 256 and above
            // land here directly.
            default:
                LogPetalPay.info(TAG, "check success");
                mCallback.onResult(ResultCode.SUCCESS, flag, "", "");
        }
    }

    /**
     * True only when every bit of checkFlag is set in mCheckFlag; for the single-bit CheckFlag
     * values this is a plain bit test.
     */
    private boolean needCheck(int checkFlag) {
        return (mCheckFlag & checkFlag) == checkFlag;
    }

    private boolean needGuide(int guideFlag) {
        return (mGuideFlag & guideFlag) == guideFlag;
    }

    /**
     * CheckFlag values are consecutive powers of two, so doubling gives the following step. A new
     * step needs the next bit in the sequence and a matching case in looper.
     */
    private int nextCheckFlag(int current) {
        return current << 1;
    }

    /**
     * Renews the AT using the stored RT. A re-login result falls back to trustLogin, and other
     * failures end the chain with ERROR and the server's display message.
     */
    private void refreshAtByRt(final Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "refreshAtByRt start", false);
        var accountService = VerifyAccountServiceModel.getInstance();
        accountService.executeRefreshAT(mContext, response -> {
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "refreshAtByRt success");
                LatencyHelper.launchStep("check_Support", "refreshAtByRt success", mTransactionId, null, false);
                next.onCall(CheckFlag.LOGIN_FLAG);
            } else if (ServerResultCode.isReLoginVerify(response.getResultCode())) {
                trustLogin(next);
            } else {
                LatencyHelper.launchStep("check_Support", "refreshAtByRt fail", mTransactionId, null, false);
                LogPetalPay.warn(TAG, "refreshAtByRt fail, errorCode: " + response.getResultCode()
                        + ", resultDesc: " + response.getResultDesc(), false);
                mCallback.onResult(ResultCode.ERROR, CheckFlag.LOGIN_FLAG, response.getResultCode(), response.getDisplayMsg());
            }
        });
    }

    /**
     * Asks the server to authorize login. If the account is open and a trust token is needed, the
     * token response is fetched right inside the callback. On the success code the chain continues
     * with LOGIN_FLAG; a null or failed response, or no trust token being needed, falls back to
     * the interactive login guide. A closed account goes to registration when that guide is
     * allowed, else the chain ends with NOT_REGISTER.
     */
    private void trustLogin(Caller.One<Integer> next) {
        LogPetalPay.info(TAG, "start trustLogin");
        PetalPayAuthTask authTask = new PetalPayAuthTask(mContext);
        authTask.authorizeLogin(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isOpen, boolean needTrustToken) {
                if (isOpen) {
                    if (needTrustToken) {
                        TrustTokenRequest trustTokenRequest = new TrustTokenRequest();
                        TrustLoginTokenTask trustLoginTokenTask = new TrustLoginTokenTask(mContext, null, trustTokenRequest);
                        BaseResponse response = trustLoginTokenTask.getTrustTokenResponse();

                        if ((response != null) && TextUtils.equals(response.getResultCode(), "000000")) {
                            next.onCall(CheckFlag.LOGIN_FLAG);
                            LatencyHelper.launchStep("check_Support", "trustLogin success", mTransactionId, null, false);
                        } else {
                            guideToLogin(next);
                        }
                    } else {
                        guideToLogin(next);
                    }
                } else if (needGuide(GuideFlag.GUIDE_REGISTER_ACCOUNT)) {
                    guideToRegister(next);
                } else {
                    LogPetalPay.warn(TAG, "try to login but not register", false);
                    mCallback.onResult(ResultCode.NOT_REGISTER, CheckFlag.LOGIN_FLAG, "", "try to login but not register");
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                LogPetalPay.warn(TAG, "refreshTempToken fail: " + errorCode + ", msg: " + errorMessage, false);
                mCallback.onResult(ResultCode.ERROR, CheckFlag.LOGIN_FLAG, errorCode, errorMessage);
            }
        });
    }

    /**
     * Creates the bundle if none exists. setMissionOptionBundle replaces the whole bundle, so this
     * must be called after it or the tip flag is lost.
     */
    public void addShowTipToLoginMission() {
        if (mMissionOptionBundle == null) {
            mMissionOptionBundle = new Bundle();
        }
        mMissionOptionBundle.putBoolean("loginTipKey", true);
    }

    /**
     * Returns the decrypted token from the last successful login mission, or an empty string if
     * none was received.
     */
    public String getLoginTempToken() {
        if (!TextUtils.isEmpty(encryptLoginTempToken)) {
            return PetalPayAegisAESUtil.descryptAegisPersistent(encryptLoginTempToken);
        }
        return "";
    }

    /**
     * Must be called before start, since looper and the guide checks read these masks throughout
     * the chain.
     */
    public void setFlags(int checkFlag, int guideFlag) {
        mCheckFlag = checkFlag;
        mGuideFlag = guideFlag;
    }

    public void setForceRefreshAT(boolean forceRefreshAT) {
        mForceRefreshAT = forceRefreshAT;
    }

    public void setForceRefreshHwAT(boolean forceRefreshHwAT) {
        mForceRefreshHwAT = forceRefreshHwAT;
    }

    public void setForceRefreshRT(boolean forceRefreshRT) {
        mForceRefreshRT = forceRefreshRT;
    }

    /**
     * The only place mTransactionId is set; without this call, latency steps receive a null
     * transaction id.
     */
    public void setMissionOptionBundle(@NonNull Bundle missionOptionBundle) {
        mMissionOptionBundle = missionOptionBundle;
        mTransactionId = mMissionOptionBundle.getString("transactionId");
    }

    public void setTransType(String transType) {
        mTransType = transType;
    }

    /**
     * Context and callback are stored before looper runs because every check and every ending path
     * uses them.
     */
    public void start(@NonNull Context context, @NonNull Callback callback) {
        LogPetalPay.info(TAG, "start");
        mContext = context;
        mCallback = callback;

        looper(START_POINT);
    }

    /**
     * Single-bit step identifiers in execution order. They are combined into mCheckFlag and also
     * handed to Callback as the step where the chain ended.
     */
    public interface CheckFlag {
        int LICENSE_FLAG = 2;
        int HW_ACCOUNT_FLAG = 4;
        int COUNTRY_FLAG = 8;
        int SUPPORT_FLAG = 16;
        int REGISTER_FLAG = 32;
        int LOGIN_FLAG = 64;
        int USER_INFO_FLAG = 128;
    }

    /**
     * Bits combined into mGuideFlag, each letting one failing step open its UI; NONE makes
     * needGuide false for every guide.
     */
    public interface GuideFlag {
        int NONE = 0;
        int GUIDE_LOGIN_HW_ACCOUNT = 2;
        int GUIDE_REGISTER_ACCOUNT = 4;
        int GUIDE_LOGIN_PETAL = 8;
        int GUIDE_AGREE_LICENSE = 16;
    }

    /**
     * Outcome passed to Callback; guideToLoginHwAccount also compares its mission result against
     * SUCCESS and CANCEL.
     */
    public interface ResultCode {
        int ERROR = 2;
        int NOT_REGISTER = 3;
        int CANCEL = 4;
        int SUCCESS = 1;
        int NOT_SUPPORT = -1;
    }

    /**
     * On success both strings are empty. Local cancellations and rejections pass an empty
     * errorCode with a descriptive message, while server and login failures fill errorCode.
     */
    public interface Callback {
        void onResult(int resultCode, int checkFlag, String errorCode, String errorMessage);
    }
}
