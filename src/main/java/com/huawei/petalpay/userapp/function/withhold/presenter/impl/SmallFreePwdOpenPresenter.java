/*
 * Opens the small-amount password-free feature, first signing the required agreement when the
 * local cache shows it unsigned. startOpen either sends the open request at once or asks
 * AgreementManager to sign agreement 10000166 and sends the request only after signing succeeds. A
 * signing failure is reported as code "-99" with a localized message. Both the server response and
 * the signing failure pass through onOpenResult, which posts them to the view on the UI thread if
 * a view is attached.
 */
package com.huawei.petalpay.userapp.function.withhold.presenter.impl;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.http.request.SmallFreePwdManageBaseRequest;
import com.huawei.petalpay.userapp.function.withhold.presenter.inter.IPresenterSmallFreePwdOpen;
import com.huawei.petalpay.userapp.function.withhold.presenter.task.SmallFreePwdOpenTask;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdOpenView;
import com.huawei.petalpay.usercommon.base.agreement.AgreementCallback;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class SmallFreePwdOpenPresenter extends BasePresenter<SmallFreePwdOpenView> implements IPresenterSmallFreePwdOpen {

    @Override
    public void init() {
        // do nothing
    }

    public void startOpen(String temporaryToken, int limit) {
        // The check reads only the cached signing state and makes no server call. On a miss, the
        // open request waits for the agreement callback.
        if (isAgreementSigned()) {
            LogPetalPay.info("SmallFreePwdOpenPresenter", "smallFreePwdOpen, is sign agreement");
            executeOpen(temporaryToken, limit);
        } else {
            signAgreementThen(() -> openAfterAgreement(temporaryToken, limit));
        }
    }

    private void executeOpen(String temporaryToken, int limit) {
        SmallFreePwdManageBaseRequest request = new SmallFreePwdManageBaseRequest();
        request.setTemporaryToken(temporaryToken);
        request.setLimit(limit);
        // The open task runs on the pool and hands its response to handleOpenResponse.
        ThreadPoolManagerUtils.execute("SmallFreePwdOpenPresenter", "openAfterSignAgreement", new SmallFreePwdOpenTask(
                getContext(),
                request,
                this::handleOpenResponse));
    }

    private void handleOpenResponse(BaseResponse response) {
        onOpenResult(response.getResultCode(), response.getDisplayMsg());
    }

    private static void showOpenResult(SmallFreePwdOpenView view, String resultCode, String displayMsg) {
        view.showOpenError(resultCode, displayMsg);
    }

    /**
     * 签署小额免密协议
     */
    private void signAgreementThen(Runnable runnable) {
        LogPetalPay.info("SmallFreePwdOpenPresenter", "signAgreement, sign small free pwd protocol.");
        AgreementManager.getInstance().signAgreement(10000166, new AgreementCallback() {
            @Override
            public void normalNext() {
                LogPetalPay.info("SmallFreePwdOpenPresenter", "signAgreement, sign success.");
                // Only this path continues to the open request; the token and limit are carried in
                // the captured Runnable.
                runnable.run();
            }

            @Override
            public void showErrorDialog() {
                LogPetalPay.info("SmallFreePwdOpenPresenter", "signAgreement, sign failed.");
                // No open request is sent in this case. The view receives code "-99" and the
                // sign-failure string through the same path as server results.
                SmallFreePwdOpenPresenter.this.onOpenResult(
                        "-99",
                        SmallFreePwdOpenPresenter.this.getContext().getString(R.string.petalpay_sign_agreement_fail));
            }
        });
    }

    private void openAfterAgreement(String temporaryToken, int limit) {
        executeOpen(temporaryToken, limit);
    }

    private void onOpenResult(String resultCode, String displayMsg) {
        LogPetalPay.info("SmallFreePwdOpenPresenter", "onOpenResult resultCode is " + resultCode);
        // The view is read once here, and that reference is used later on the UI thread, so no
        // second null check runs there.
        SmallFreePwdOpenView view = this.getView();
        if (view == null) {
            LogPetalPay.error("SmallFreePwdOpenPresenter", "onOpenResult, view is null", false);
            return;
        }
        UIUtil.runOnUIThread(() -> showOpenResult(view, resultCode, displayMsg));
    }

    /**
     * 查询是否已经签署了小额免密协议
     *
     * @return boolean
     */
    private boolean isAgreementSigned() {
        return AgreementManager.getInstance().isAgreementAlreadySignFromCache(10000166);
    }

}
