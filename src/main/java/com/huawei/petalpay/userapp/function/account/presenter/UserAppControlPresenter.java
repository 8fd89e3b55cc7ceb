/*
 * Drives PetalPay login for the user app control screen: dealBusiness picks between third-party
 * authorization and a PetalPay token login. The token login either refreshes the access token with
 * the refresh token, re-authorizes with the Huawei account, or reports a ready result through
 * controlResult. Authorization runs synchronously on a thread pool worker and saves a successful
 * result in PetalPayAccountManager. It then shows registration details for unregistered users or
 * checks the trust-login token for registered ones. dealBusiness stores the activity in
 * activityRef, which the later login steps read, so it must run before them; outcomes reach the
 * screen only through getView() and are dropped when it returns null.
 */
package com.huawei.petalpay.userapp.function.account.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.account.ui.inter.IUserAppControlView;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceImp;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;

import java.lang.ref.WeakReference;

public class UserAppControlPresenter extends BasePresenter<IUserAppControlView> {
    private static final String TAG = "UserAppControlPresenter";

    /**
     * Set by dealBusiness and read by dealPetalPayLogin and handleTrustLogin; being weak, it does
     * not keep the activity reachable on its own.
     */
    private WeakReference<Activity> activityRef;

    /**
     * When non-null, getView returns it instead of the base presenter's view; onDetach clears it
     * before the base detach runs.
     */
    private IUserAppControlView controlView;

    /**
     * Limits the CST600002 re-login in authorizeAccount to one attempt for this presenter's
     * lifetime, as nothing in this class resets it, so a repeated CST600002 cannot loop.
     */
    private boolean retriedAuth;

    @Override
    public IUserAppControlView getView() {
        if (controlView != null) {
            return controlView;
        }

        return super.getView();
    }

    @Override
    public void init() {
    }

    @Override
    public void onDetach() {
        controlView = null;
        super.onDetach();
    }

    /**
     * Asynchronous; the callback passes the same activity and login source on so that a re-login
     * result can fall back to account authorization.
     */
    public void refreshAccessToken(final Activity activity, final String loginSource) {
        VerifyAccountServiceModel.getInstance()
            .executeRefreshAT(getContext(), response -> handleRefreshAtResult(activity, loginSource, response));
    }

    /**
     * Only the "HUAWEI_UP" source gets the Huawei account access token and account type; any other
     * source, including null, yields a request with neither set.
     */
    public static ThirdAuthInfoRequest buildThirdAuthRequest(Activity activity, String loginSource) {
        ThirdAuthInfoRequest request = new ThirdAuthInfoRequest();
        if (TextUtils.equals(loginSource, "HUAWEI_UP")) {
            request.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(activity));
            request.setAccountType(loginSource);
        }
        return request;
    }

    /**
     * 处理使用rt刷新at的结果
     */
    private void handleRefreshAtResult(final Activity activity, final String loginSource,
        RefreshATResponse response) {
        LogPetalPay.info(TAG, "refreshAtByRt start", false);
        // "000000" means the refresh worked, so only the dialog is closed; a code ServerResultCode
        // treats as needing re-login falls back to non-third-party authorization, and any other
        // code is shown to the user.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            if (getView() != null) {
                getView().dismissDialog();
            }
        } else if (ServerResultCode.isReLoginVerify(response.getResultCode())) {
            authByAccountType(activity, loginSource, false);
        } else {
            if (getView() != null) {
                getView().showMessage(response.getDisplayMsg());
                getView().showError(response.getResultCode(), response.getResultDesc());
            }
        }
        LogPetalPay.info(TAG, "refreshAtByRt end", false);
    }

    /**
     * 根据不同帐户体系发起登录授权，在线程池中执行
     *
     * @param activity 中转界面
     * @param loginSource 帐户体系标识
     */
    public void authByAccountType(final Activity activity, final String loginSource, boolean isThird) {
        // Returns at once; authorizeAccount runs on a pool thread because its service calls return
        // their responses synchronously and it may re-enter this method after a re-login.
        ThreadPoolManagerUtils.execute(TAG, "authByAccountType", () -> authorizeAccount(isThird, activity,
            loginSource));
    }

    public void verifyTrustLoginToken(final Context context, final boolean isPinFlag, final String mobileNo) {
        // Sends an empty request; a null response or any code other than "000000" is reported as
        // not trust-logged-in, while isPinFlag and mobileNo pass through unchanged.
        TrustTokenRequest request = new TrustTokenRequest();
        VerifyAccountServiceModel.getInstance().executeTrustLoginToken(context, new ResultCall<TrustTokenResponse>() {
            @Override
            public void onResult(TrustTokenResponse response) {
                // Read when the callback fires, so a view detached while the request was in flight
                // gets no update.
                final IUserAppControlView view = UserAppControlPresenter.this.getView();
                if (view == null) {
                    return;
                }
                boolean isTrustLogin = false;
                if (response != null && TextUtils.equals(response.getResultCode(), "000000")) {
                    isTrustLogin = true;
                    LogPetalPay.info(TAG, "trustLoginToken success. ", false);
                } else {
                    LogPetalPay.info(TAG, "trustLoginToken error. ", false);
                }

                view.updateAuthStatus(isTrustLogin, isPinFlag, mobileNo);
            }
        }, request);
    }

    private void dealThirdAuthBusiness(ThirdAuthInfoRequest thirdAuthInfoRequest,
        ThirdAuthInfoResponse authInfoResponse, boolean hasRegister, String loginSource, boolean isPinFlag,
        boolean isTrustFlag) {
        if (hasRegister) {
            // A registered user with neither a stored PetalPay access token nor a refresh token
            // goes straight to the trust-login check; if either exists, the PetalPay login path
            // chooses between refresh, re-authorization and controlResult.
            if (StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT(), true)
                && StringUtil.isEmpty(PetalPayAccountManager.getInstance(mContext).getRefreshAccessToken(), true)) {
                LogPetalPay.info(TAG, "dealBusiness, login in petalPay:authByAccountType", false);
                RegisterReportUtil.reportDeepLinkStartLogin("com.huawei.petalpay.intent.action.create.account");
                handleTrustLogin(isPinFlag, isTrustFlag, authInfoResponse.getMobileNo());
            } else {
                dealPetalPayLogin(loginSource, false);
            }
        } else {
            // Unregistered users see the authorization details together with the access token
            // taken from the request.
            if (getView() != null) {
                RegisterReportUtil.reportDeepLinkRegister("com.huawei.petalpay.intent.action.create.account");
                getView().showAuthDetail(authInfoResponse.getMobileNo(), authInfoResponse.getRealName(),
                    authInfoResponse.getCtfCode(), authInfoResponse.getAgeGroupFlag(),
                    thirdAuthInfoRequest.getAccessToken());
            }
        }
    }

    public void dealBusiness(String loginSource, String authType, boolean loginNotify) {
        // Both the context and the view's activity are required; without either the call only logs
        // and returns, and activityRef keeps its earlier value.
        if (mContext == null) {
            LogPetalPay.error(TAG, "dealBusiness, context is null", false);
            return;
        }

        Activity activity = null;
        if (getView() != null) {
            activity = getView().getActivity();
        }
        if (activity == null) {
            LogPetalPay.error(TAG, "dealBusiness, activity is null", false);
            return;
        }
        activityRef = new WeakReference<>(activity);

        // "third_party" starts authorization with isThird true; any other authType, including
        // null, goes through the PetalPay token login.
        if (TextUtils.equals(authType, "third_party")) {
            RegisterReportUtil.reportDeepLinkStartAuth("com.huawei.petalpay.intent.action.create.account");
            authByAccountType(activityRef.get(), loginSource, true);
        } else {
            dealPetalPayLogin(loginSource, loginNotify);
        }
    }

    private void dealPetalPayLogin(String loginSource, boolean loginNotify) {
        PetalPayAccountManager accountMgr = PetalPayAccountManager.getInstance(mContext);
        final String at = accountMgr.getValidPetalPayAccountAT();
        String refreshAt = accountMgr.getRefreshAccessToken();

        // 看有没有可用的petalPay at
        final boolean isAtEmpty = (!StringUtil.isEmpty(at, true)) && (!loginNotify);
        // petalPay at不可用且没有rt，则使用HW 线上帐号登录petalPay
        if ((!isAtEmpty) && StringUtil.isEmpty(refreshAt, true)) {
            LogPetalPay.info(TAG, "dealBusiness, login in petalPay:authByAccountType", false);
            authByAccountType(activityRef.get(), loginSource, false);
        } else if ((!isAtEmpty) && (!StringUtil.isEmpty(refreshAt, true))) {
            // at不可用，rt存在，直接刷新at, 在异步中刷新at
            LogPetalPay.info(TAG, "dealBusiness, login in petalPay:refreshAtByRt", false);
            refreshAccessToken(activityRef.get(), loginSource);
        } else {
            // Reached only when a valid AT exists and loginNotify is false, so no network call is
            // made.
            if (getView() != null) {
                LogPetalPay.info(TAG, "dealBusiness, login in petalPay:controlResult", false);
                getView().controlResult(5);
            }
        }
    }

    private void authorizeAccount(final boolean isThird, Activity activity, String loginSource) {
        LogPetalPay.info(TAG, "authByAccountType start, isThird=" + isThird, false);

        ThirdAuthInfoRequest thirdAuthInfoRequest = buildThirdAuthRequest(activity, loginSource);
        // 使用帐户的AT拉取帐户状态
        VerifyAccountServiceImp verifyAccountServiceImp = new VerifyAccountServiceImp(getContext());
        // The service call is synchronous and is repeated once, only when the first response has a
        // network connection error code; a second failure is not retried.
        ThirdAuthInfoResponse response = verifyAccountServiceImp.authorizePetalPay(thirdAuthInfoRequest);
        if (response != null && BaseResponse.isNetworkConnectionError(response.getResultCode())) {
            LogPetalPay.error(TAG, "networkError retry");
            response = new VerifyAccountServiceImp(getContext()).authorizePetalPay(thirdAuthInfoRequest);
        }
        final IUserAppControlView view = getView();
        // A null response becomes a "-99" failure with the generic system error text, so the
        // failure branch below shows it if the view is still attached.
        if (response == null) {
            response = new ThirdAuthInfoResponse();
            response.setResultCode("-99");
            response.setResultDesc(getContext().getResources().getString(R.string.petalpay_common_system_error));
        }
        if (view == null) {
            LogPetalPay.error(TAG, "can not find view");
            return;
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "authByAccountType success", false);
            // The save happens before dealThirdAuthBusiness reads PetalPay tokens from the same
            // manager.
            PetalPayAccountManager.getInstance(mContext).saveAuthorizeResult(thirdAuthInfoRequest, response);
            // Flags are compared case-sensitively with "true": "true" gives true, while "TRUE",
            // null or any other text gives false.
            final boolean hasRegister = TextUtils.equals(response.getRegisterFlag(), Boolean.TRUE.toString());
            final boolean isPinFlag = TextUtils.equals(response.getTransPwdFlag(), Boolean.TRUE.toString());
            final boolean isTrustFlag = response.getTrustFlag();
            LogPetalPay.info(TAG, "hasRegister = " + hasRegister + "; hasPwd = " + isPinFlag);
            String mobileNoFromServer = response.getMobileNo();
            if (isThird) {
                RegisterReportUtil.reportDeepLinkAuthSuccess("com.huawei.petalpay.intent.action.create.account");
                dealThirdAuthBusiness(thirdAuthInfoRequest, response, hasRegister, loginSource, isPinFlag, isTrustFlag);
            } else {
                if (hasRegister) {
                    handleTrustLogin(isPinFlag, isTrustFlag, mobileNoFromServer);
                } else {
                    view.showAuthDetail(mobileNoFromServer, response.getRealName(), response.getCtfCode(),
                        response.getAgeGroupFlag(), thirdAuthInfoRequest.getAccessToken());
                }
            }
        } else {
            LogPetalPay.info(TAG,
                "authByAccountType failed, code:" + response.getResultCode() + ", msg:" + response.getDisplayMsg(),
                false);
            // CST600002 gets one Huawei account re-login; if that returns true, authorization is
            // queued again on the pool and this run ends without showing the error. A second
            // CST600002, or a failed re-login, falls through to the error display.
            if (TextUtils.equals(response.getResultCode(), "CST600002") && !retriedAuth) {
                retriedAuth = true;
                boolean relogin = HwAccountManagerWrapper.syncLoginHWAccountNeedAuth(mContext);
                if (relogin) {
                    authByAccountType(activity, loginSource, isThird);
                    return;
                } else {
                    LogPetalPay.info(TAG, "refresh hw user info status fail");
                }
            }
            // Third-party failures are reported in addition to the message and error code shown
            // below.
            if (isThird) {
                RegisterReportUtil.reportDeepLinkAuthFail("com.huawei.petalpay.intent.action.create.account");
            }
            view.showMessage(response.getDisplayMsg());
            view.showError(response.getResultCode(), response.getResultDesc());
        }
        LogPetalPay.info(TAG, "authByAccountType end", false);
    }

    /**
     * Trust login is checked with the server using the activity from activityRef, which is null if
     * the activity has been collected; without trust login the view is told directly with
     * isTrustLogin false.
     */
    private void handleTrustLogin(boolean isPinFlag, boolean isTrustLogin, String mobileNoFromServer) {
        LogPetalPay.info(TAG, "isTrustLogin = " + isTrustLogin, false);
        if (isTrustLogin) {
            verifyTrustLoginToken(activityRef.get(), isPinFlag, mobileNoFromServer);
        } else {
            if (getView() != null) {
                getView().updateAuthStatus(false, isPinFlag, mobileNoFromServer);
            }
        }
    }
}
