/*
 * Runs the guardian identity check for an underage registration off the calling thread and sends
 * the outcome to the view. registerGuardianAuth hands the work to the thread pool.
 * doRegisterGuardianAuth builds the request and calls the register service. If that call returns
 * the token-invalid code, it refreshes login once and retries with the refreshed token. A null
 * response from either attempt is replaced by a built -99 response with the generic system-error
 * text, so the later steps can read the result code without null checks. The view is checked only
 * after the blocking calls, and the outcome is reported to the BI util as well.
 */
package com.huawei.petalpay.userapp.function.register.presenter;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.register.http.request.RegGuardianAuthRequest;
import com.huawei.petalpay.userapp.function.register.http.response.RegGuardianAuthResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.register.ui.inter.IUnderageView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;

public class PetalPayUnderagePresenter extends BasePresenter<IUnderageView> {

    /**
     * Blocking: it must run off the main thread, which registerGuardianAuth ensures. Name and
     * certificate code go into both the first request and the retry unchanged.
     */
    private void doRegisterGuardianAuth(String guardianRealName,
        String guardianCtfCode, String tempToken) {
        RegisterServiceImp registerServiceImp = new RegisterServiceImp(getContext());
        RegGuardianAuthRequest regGuardianAuthRequest = new RegGuardianAuthRequest();
        regGuardianAuthRequest.setGuardianRealName(guardianRealName);
        regGuardianAuthRequest.setGuardianCtfCode(guardianCtfCode);
        // A null or empty caller token falls back to the register token kept by the account
        // manager. For example, registerGuardianAuth(name, code, "") sends the stored token.
        tempToken = TextUtils.isEmpty(tempToken) ? PetalPayAccountManager.getInstance(mContext).getTempTokenForRegister() : tempToken;
        RegGuardianAuthResponse regGuardianAuthResp = registerServiceImp.registerGuardianAuth(
            regGuardianAuthRequest, tempToken);

        if (regGuardianAuthResp == null) {
            regGuardianAuthResp = new RegGuardianAuthResponse();
            regGuardianAuthResp.setResultCode("-99");
            regGuardianAuthResp.setResultDesc(
                getContext().getResources().getString(R.string.petalpay_common_system_error));
        } else if (TextUtils.equals(regGuardianAuthResp.getResultCode(), "CST400001")) {
            LogPetalPay.warn("PetalPayUnderagePresenter","temp token invalid",false);
            // 如果请求报错是安全令牌无效，就刷新安全令牌，再主动发一次
            PetalPayAuthTask authTask = new PetalPayAuthTask(mContext);
            // If the re-login fails, regGuardianAuthResp still holds the token-invalid response,
            // and it is shown below as an ordinary failure.
            if (authTask.syncAuthorizeLogin()) {
                // Only one retry is made, so a second token-invalid result from this call goes to
                // showGuardianResult like any other code.
                RegGuardianAuthRequest authRequest = new RegGuardianAuthRequest();
                authRequest.setGuardianRealName(guardianRealName);
                authRequest.setGuardianCtfCode(guardianCtfCode);
                regGuardianAuthResp = new RegisterServiceImp(getContext()).registerGuardianAuth(authRequest,
                    PetalPayAccountManager.getInstance(mContext).getTempTokenForRegister());
                if (regGuardianAuthResp == null) {
                    regGuardianAuthResp = new RegGuardianAuthResponse();
                    regGuardianAuthResp.setResultCode("-99");
                    regGuardianAuthResp.setResultDesc(
                        getContext().getResources().getString(R.string.petalpay_common_system_error));
                }
            }
        }
        // The presenter may have been detached while the network calls ran. Without this check,
        // the getView() calls below would dereference null.
        if (getView() == null) {
            LogPetalPay.error("PetalPayUnderagePresenter",
                "registerGuardianAuth getView() is null.");
            return;
        }

        // On the success code, the guardian token is handed to the view through showUnderageError.
        // Any other code, including -99, goes to showGuardianResult together with its display
        // message.
        if (TextUtils.equals(regGuardianAuthResp.getResultCode(), "000000")) {
            DevOpsBiUtil.reportSuccess(
                "PetalPay_juvenile", "PetalPay_juvenile_GuardianAuth_result", true);
            getView().showUnderageError(regGuardianAuthResp.getGuardianToken());
        } else {
            DevOpsBiUtil.reportFail("PetalPay_juvenile",
                "PetalPay_juvenile_GuardianAuth_result", regGuardianAuthResp.getResultCode(),
                regGuardianAuthResp.getDisplayMsg());
            getView().showGuardianResult(regGuardianAuthResp.getResultCode(),
                regGuardianAuthResp.getDisplayMsg());
        }
    }

    /**
     * 注册监护人认证
     */
    public void registerGuardianAuth(final String guardianRealName,
        final String guardianCtfCode, final String tempToken) {
        LogPetalPay.info("PetalPayUnderagePresenter", "registerGuardianAuth start.");

        // The lambda captures the three final arguments. The view methods are then called from the
        // pool thread, not from the caller's thread.
        ThreadPoolManagerUtils.execute("PetalPayUnderagePresenter", "registerGuardianAuth",
                () -> PetalPayUnderagePresenter.this.doRegisterGuardianAuth(guardianRealName, guardianCtfCode, tempToken));
    }

    @Override
    public void init() {

    }
}
