/*
 * Binds a card by one-time code in two stages. preSign stores the card elements and runs a
 * pre-bind task on the thread pool. The task reports back either a transaction-key result, which
 * is always shown as a failed OTP step, or a pre-bind response; on success that response yields
 * the pre-sign number, which is encrypted, saved to shared preferences and kept in the inherited
 * preSignNo field. signCard then sends that number with the user's code in a bind request on
 * another pooled job and shows the result with promotion data. Both stages report BI events built
 * from the stored card elements and the view's channel fields.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.SignCompleteCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithPetalPayAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.SignCardOtpView;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

import java.util.LinkedHashMap;

public class SignPayBindOtpPresenterImpl extends SignPayPresenter {

    private Context appContext;

    /**
     * May be null. Every view call below is guarded, so a missing view drops the UI updates and
     * skips the persisting step.
     */
    private SignCardOtpView otpView;

    /**
     * Set at the start of preSign and read for the BI params of both stages. While it is null
     * those params have no bank keys.
     */
    private BindCardElement bindCardElement;

    /**
     * Written by the signCard job from the bind response.
     */
    private int upgradeStatus;

    public SignPayBindOtpPresenterImpl(Context appContext, SignCardOtpView view) {
        this.appContext = appContext;
        this.otpView = view;
    }

    // 供异步任务访问内部状态
    public static int setUpgradeStatus(SignPayBindOtpPresenterImpl impl, int upgradeStatus) {
        impl.upgradeStatus = upgradeStatus;
        return upgradeStatus;
    }

    public static SignCardOtpView getOtpView(SignPayBindOtpPresenterImpl impl) {
        return impl.otpView;
    }

    public static Context getAppContext(SignPayBindOtpPresenterImpl impl) {
        return impl.appContext;
    }

    public static BindCardElement getBindCardElement(SignPayBindOtpPresenterImpl impl) {
        return impl.bindCardElement;
    }

    public static LinkedHashMap getBindParams(SignPayBindOtpPresenterImpl impl, BindCardElement element) {
        return impl.buildBindParams(element);
    }

    /**
     * 发起绑卡预签约
     *
     * @param context     activity
     * @param bindCardReq 绑卡要素
     */
    @Override
    public void preSign(Context context, final BindCardElement bindCardReq) {
        LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign");
        // Cleared before the new pre-bind starts, so a bind sent while this pre-bind is pending,
        // or after it fails, carries an empty number rather than one from an earlier attempt.
        preSignNo = "";
        bindCardElement = bindCardReq;
        PreBindCardRequest preBindCardRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardReq);
        // handleTransKeyResp receives the task's transaction-key response, and onPreBindResult
        // receives its pre-bind response.
        PreBindWithPetalPayAtTask preBindWithPetalPayAtTask = new PreBindWithPetalPayAtTask(context, preBindCardRequest,
                this::handleTransKeyResp, this::onPreBindResult);
        ThreadPoolManagerUtils.execute("SignPayBindOtpPresenterImpl", "preSign", preBindWithPetalPayAtTask);
    }

    private void onPreBindResult(PreBindCardResponse response) {
        LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign onResult", false);
        handlePreBindResponse(response);
    }

    private void handlePreBindResponse(PreBindCardResponse response) {
        LogPetalPay.info("SignPayBindOtpPresenterImpl", "dealWithPreBindResponse");
        // Expects a non-null response. Success needs the exact code "000000", and the success BI
        // event is sent even if the pre-sign number then turns out empty.
        if (TextUtils.equals("000000", response.getResultCode())) {
            SignCompleteCardOpsBiUtil.reportSignSuccess(buildBindParams(bindCardElement));
            LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign success ", false);
            // Kept in the inherited field that the signCard job reads later.
            preSignNo = response.getPreSignNo();
            if (!TextUtils.isEmpty(preSignNo)) {
                if (otpView != null) {
                    // Only the encrypted form is persisted, and only while a view is attached.
                    String encryptPreSignNo = PetalPayAegisAESUtil.encryptAegisPersistent(preSignNo);
                    PetalPaySharePreference.getInstance(appContext).putString("sp_otp_pro_sing_no",
                            encryptPreSignNo);
                    LogPetalPay.info("SignPayBindOtpPresenterImpl", "ProSignNo exist = "
                            + TextUtils.isEmpty(encryptPreSignNo));
                    otpView.showOtpResult(true, "", "");
                }
            } else {
                // A success code without a pre-sign number is shown as a failure, with the
                // server's code and display message.
                if (otpView != null) {
                    otpView.showOtpResult(false, response.getResultCode(), response.getDisplayMsg());
                }
                LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign success, but preSignNo is null", false);
            }
        } else {
            SignCompleteCardOpsBiUtil.reportSignFailed(response.getResultCode(), response.getDisplayMsg(),
                    buildBindParams(bindCardElement));
            if (otpView != null) {
                otpView.showOtpResult(false, response.getResultCode(), response.getDisplayMsg());
            }
            LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign failed. result code is "
                    + response.getResultCode(), false);
        }
    }

    private void handleTransKeyResp(final GenTransKeyResp genTransKeyResp) {
        if (otpView == null) {
            LogPetalPay.info("SignPayBindOtpPresenterImpl", "preSign|SignCardView is null.", false);
            return;
        }

        LogPetalPay.info("SignPayBindOtpPresenterImpl", "genTransKeyResp result code is "
                + genTransKeyResp.getResultCode(), false);
        // The first argument is fixed at false, so any transaction-key result that reaches here is
        // presented as a failed OTP step.
        otpView.showOtpResult(false, genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    /**
     * 提交验证码完成绑卡
     *
     * @param verifyCode 验证码
     * @param channelPage 渠道页面参数
     */
    @Override
    public void signCard(final String verifyCode, String channelPage) {
        LogPetalPay.info("SignPayBindOtpPresenterImpl", "signCard");
        // Refreshed on the calling thread before the bind job is queued.
        PromotionConfig.refreshConfig();
        PetalPayRunnable runnable = new PetalPayRunnable() {
            @Override
            public void run() {
                BindCardRequest bindCardRequest = new BindCardRequest();
                // preSignNo is read when the job runs, not when signCard is called, so a preSign
                // that clears it meanwhile changes what a queued job sends.
                bindCardRequest.setPreSignNo(preSignNo);
                bindCardRequest.setVerifyCode(verifyCode);
                if (otpView != null) {
                    // Without a view, channel and channel page stay unset on the request.
                    bindCardRequest.setChannel(otpView.getOrderNo());
                    bindCardRequest.setChannelPage(otpView.getChannelPage());
                }

                CardManagerServiceImp cardManagerService = new CardManagerServiceImp(appContext);
                BindCardResponse response = cardManagerService.bindCard(bindCardRequest, "");
                if (response == null) {
                    LogPetalPay.info("SignPayBindOtpPresenterImpl", "signCard failed. result is null ", false);
                    if (otpView != null) {
                        // A null response is shown with the generic system-error text from
                        // resources and no result code.
                        otpView.showOtpResultWithPromotion(false, "",
                                appContext.getString(R.string.petalpay_common_system_error), "", null);
                    }
                    return;
                }

                if (TextUtils.equals("000000", response.getResultCode())) {
                    LogPetalPay.info("SignPayBindOtpPresenterImpl", "signCard success ", false);
                    // Account info is queried again and a combined-card refresh is broadcast
                    // before the view hears of success.
                    if (appContext != null) {
                        CommonServiceModel.getInstance().executeQueryAccountInfo(appContext.getApplicationContext(), null,
                                new QueryCustomerInfoRequest());
                        PetalPayCardUtil.sendRefreshCombinationCardBroadcast(appContext);
                    }
                    upgradeStatus = response.getUpgradeStatus();
                    SignCompleteCardOpsBiUtil.reportSignSuccessFinal(getBindParams(SignPayBindOtpPresenterImpl.this, bindCardElement));
                    if (otpView != null) {
                        otpView.showOtpResultWithPromotion(true, "", "", "", null);
                    }
                } else {
                    String nextOperation = "";
                    // The failure BI event is sent first. nextOperation stays empty when the
                    // response has no extend block.
                    SignCompleteCardOpsBiUtil.reportSignFailedAlt(response.getResultCode(), response.getDisplayMsg(),
                            getBindParams(SignPayBindOtpPresenterImpl.this, bindCardElement));
                    if (response.getResultExtend() != null) {
                        nextOperation = response.getResultExtend().getNextOperation();
                    }

                    if (otpView != null) {
                        otpView.showOtpResultWithPromotion(false, response.getResultCode(), response.getDisplayMsg(),
                                nextOperation, null);
                    }
                }
            }
        };
        ThreadPoolManagerUtils.execute("SignPayBindOtpPresenterImpl", "signCard", runnable);
    }

    @Override
    public void init() {
        // Nothing to do.
    }

    /**
     * Same key layout as the sign-card presenter's BI map, except that card type comes from the
     * element's account type. Each group of keys appears only when its source is non-null.
     */
    private LinkedHashMap<String, String> buildBindParams(BindCardElement bindCardElement) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (bindCardElement != null) {
            map.put("bankCode", bindCardElement.getBankCode());
            map.put("bankName", bindCardElement.getBankName());
            map.put("cardType", bindCardElement.getAccountType());
        }

        if (otpView != null) {
            map.put("channelPage", otpView.getChannelPage());
            map.put("entrance", otpView.getOrderNo());
        }
        return map;
    }
}
