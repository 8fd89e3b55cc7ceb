/*
 * Drives the bank card step of an account unfreeze. A pre-unfreeze request decides whether the
 * user confirms by binding the card or by an SMS code. The matching confirmation returns a
 * temporary token, which is sent with the decrypted constructor token in the final unfreeze
 * request. preBindCard starts the chain, and its response handler stores preSignNo, requestNo and
 * bindResetType, which bindCard later reads to pick the confirmation call. A risk-control
 * rejection can detour through face liveness, whose outcome is fed back into the same handler as a
 * synthesized response, and network work runs on the thread pool with results reaching the view
 * through BindAndUnfreezeView.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnfreezeSmsCheckRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreUnfreezeResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreUnfreezeTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.UnfreezeSmsCheckTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndUnfreezeView;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.unfreeze.http.request.UnfreezeRequest;
import com.huawei.petalpay.userapp.function.unfreeze.http.response.UnFreezeResponse;
import com.huawei.petalpay.userapp.function.unfreeze.http.service.UnFreezeServiceImp;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRiskAliveModel;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * preSignNo and requestNo are cleared on every preBindCard call, but bindResetType keeps its
 * previous value until a successful pre-unfreeze response replaces it.
 */
public class AddCardAndUnfreezePresenterImpl extends CommonAddCardPresenter {
    private static final String TAG = "AddCardAndUnfreezePresenterImpl";

    /**
     * 绑卡或短信校验返回的临时令牌
     */
    private String temporaryToken;

    /**
     * 加密存储的令牌
     */
    private String encryptedToken;

    /**
     * Set by init from getView(); most task callbacks log and return when it is null.
     */
    private BindAndUnfreezeView addCardView;
    /**
     * Starts empty so getAccountNo returns an empty string, not null, until preBindCard copies the
     * entered account number.
     */
    private String accountNo = "";
    /**
     * SMS check handle from a successful pre-unfreeze response; verifySmsCode sends it with the
     * code the user entered.
     */
    private String requestNo;
    /**
     * 1 means confirm by card binding, 2 by SMS code; it is 0 until a successful pre-unfreeze
     * response sets it, and for any other value bindCard does nothing.
     */
    private int bindResetType;

    /**
     * Captured at construction; pre-unfreeze handling uses it to decide whether to continue and to
     * launch face liveness.
     */
    private Activity activity;

    /**
     * STOLEN changes two things: the decrypted token is attached to the pre-unfreeze request, and
     * a CST210010 rejection is shown as an error instead of starting face liveness. Empty values
     * become COMMON in preBindCard.
     */
    private String unfreezeType;

    /**
     * The token argument is kept as encryptedToken and decrypted on demand with
     * descryptAegisPersistent; temporaryToken itself stays null until card binding or SMS check
     * succeeds.
     */
    public AddCardAndUnfreezePresenterImpl(Activity activity, String temporaryToken, String unfreezeType) {
        this.encryptedToken = temporaryToken;
        this.unfreezeType = unfreezeType;
        this.activity = activity;
    }

    @Override
    public void init() {
        // The cast requires the attached view to implement BindAndUnfreezeView; without a view
        // addCardView keeps its previous value.
        if (getView() != null) {
            this.addCardView = (BindAndUnfreezeView) getView();
        }
    }

    @Override
    public void bindCard(String verifyCode, String riskVerifyToken) {
        // Both confirmation paths start tasks that need a context, so nothing is sent without one.
        if (getContext() == null) {
            LogPetalPay.info(TAG, "bindCard|getContext() is null", false);
            return;
        }

        // preSignNo comes from the last successful pre-unfreeze response or from a successful face
        // liveness result.
        if (bindResetType == 1) { // 1：绑卡
            BindCardRequest bindCardRequest = new BindCardRequest();
            bindCardRequest.setPreSignNo(preSignNo);
            bindCardRequest.setVerifyCode(verifyCode);
            bindCardRequest.setChannelPage("APP_204_01");
            doBindCard(getContext(), bindCardRequest);
        }
        // Here requestNo, not preSignNo, identifies the SMS challenge.
        if (bindResetType == 2) { // 2：短信校验
            verifySmsCode(verifyCode);
        }

    }

    @Override
    public void preBindCard(Context context, BindCardElement bindCardElement) {
        LogPetalPay.info(TAG, "preUnfeeze start.", false);
        if (TextUtils.isEmpty(unfreezeType)) {
            LogPetalPay.error(TAG, "preUnfeeze -> mUnfreezeType is empty", false);
            unfreezeType = "COMMON";
        }
        // Cleared before the request so a failed or incomplete response cannot leave values from
        // an earlier attempt for bindCard to use.
        this.preSignNo = "";
        this.requestNo = "";
        this.accountNo = bindCardElement.getAccountNo();
        fillBankInfo(bindCardElement);

        if (TextUtils.equals(unfreezeType, "STOLEN")) {
            LogPetalPay.info(TAG, "preUnfeeze -> mUnfreezeType is STOLEN", false);
            // Only the STOLEN flow sends the decrypted constructor token with the pre-unfreeze
            // request.
            bindCardElement.setTemporaryToken(PetalPayAegisAESUtil.descryptAegisPersistent(encryptedToken));
        }

        PreBindCardRequest preBindCardRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardElement);

        // PreUnfreezeTask takes two callbacks: a GenTransKeyResp received by the first is always
        // reported as a detail failure and shown via showBindResult, while the second receives the
        // pre-unfreeze outcome.
        PreUnfreezeTask preUnfreezeTask = new PreUnfreezeTask(context, preBindCardRequest,
                new ResultCall<GenTransKeyResp>() {
                    @Override
                    public void onResult(GenTransKeyResp response) {
                        BindAndUnfreezeView view1 = addCardView;
                        if (view1 == null) {
                            LogPetalPay.info(TAG, "preUnfreeze|addCardView is null.", false);
                            return;
                        }
                        if (response == null) {
                            LogPetalPay.info(TAG, "genTransKeyResp is null.", false);
                            // A null response becomes a system error response so the code and
                            // message below are never read from null.
                            response = BaseResponse.initWithSystemError(new GenTransKeyResp());
                        }
                        LogPetalPay.info(TAG, "genTransKeyResp result code is " + response.getResultCode(), false);
                        UnfreezeOpsBiUtil.reportRiskDetailFail(
                                response.getResultCode(), response.getDisplayMsg(), getBankInfoMap());
                        addCardView.showBindResult(response.getResultCode(), response.getDisplayMsg());
                    }
                }, new ResultCall<PreUnfreezeResponse>() {
                    @Override
                    public void onResult(PreUnfreezeResponse response) {
                        LogPetalPay.info(TAG, "preUnfreeze onResult", false);
                        // The activity field, not the context argument, is passed on because face
                        // liveness needs an Activity.
                        dealWithPreUnfreezeResponse(response, activity);
                    }
                });
        ThreadPoolManagerUtils.execute(TAG, "preBindCard", preUnfreezeTask);
    }

    public void unfreezeAndFollowUp(Activity activity, String... args) {
        // Accounts whose status reason is STOLEN skip the follow-up check and the unfreeze call
        // here; the view gets the temporary token from binding or SMS check instead.
        if (TextUtils.equals(PetalPayAccountManage.getInstance().getStatusReason(), "STOLEN")) {
            addCardView.showUnfreezeError(temporaryToken);
            return;
        }

        // onUnfreeze starts the actual unfreeze request; onCancel only switches the view to its
        // unfreeze loading state.
        NineEssenceManager.UnfreezeCallback unfreezeCallback = new NineEssenceManager.UnfreezeCallback() {
            @Override
            public void onUnfreeze() {
                newUnfreeze(getContext());
            }

            @Override
            public void onCancel() {
                addCardView.showUnfreezeLoading();
            }
        };
        NineEssenceManager.getInstance().checkFollowUpAfterUnfreeze(activity, unfreezeCallback);
    }

    @Override
    public boolean isSupportsPreBind() {
        return false;
    }

    @Override
    public boolean isSupportsVerifyCode() {
        return false;
    }

    /**
     * Null until doBindCard or verifySmsCode succeeds.
     */
    @Override
    public String getTemporaryToken() {
        return temporaryToken;
    }

    @Override
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * On success the response's temporary token is kept for newUnfreeze, a combination card
     * refresh broadcast is sent and the view gets showBindLoading; failures are reported and shown
     * with their code and message.
     */
    private void doBindCard(Context context, BindCardRequest bindCardRequest) {
        BindCardTask bindCardTask = new BindCardTask(
                context, bindCardRequest, new ResultCall<BindCardResponse>() {
            @Override
            public void onResult(BindCardResponse bindCardResponse) {
                BindAndUnfreezeView view1 = addCardView;
                if (view1 == null) {
                    LogPetalPay.info(TAG, "bindCard|addCardView is null", false);
                    return;
                }
                if (bindCardResponse == null) {
                    LogPetalPay.info(TAG, "bindCard failed. result is null ", false);
                    bindCardResponse = BaseResponse.initWithSystemError(new BindCardResponse());
                }
                // 000000 is the success code throughout this class.
                if (TextUtils.equals(bindCardResponse.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "bindCard success ", false);
                    UnfreezeOpsBiUtil.reportRiskSubSuccess(
                            bindCardResponse.getResultCode(), getBankInfoMap());
                    // Stored before the view moves on, because the later unfreeze request reads
                    // this field.
                    temporaryToken = bindCardResponse.getTemporaryToken();
                    PetalPayCardUtil.sendRefreshCombinationCardBroadcast(getContext());
                    addCardView.showBindLoading();
                } else {
                    LogPetalPay.info(TAG, "bindCard failed. result code is " + bindCardResponse.getResultCode(), false);
                    UnfreezeOpsBiUtil.reportRiskSubFail(bindCardResponse.getResultCode(),
                            bindCardResponse.getDisplayMsg(), getBankInfoMap());
                    addCardView.showBindError(bindCardResponse.getResultCode(), bindCardResponse.getDisplayMsg());
                }
            }
        });
        ThreadPoolManagerUtils.execute(TAG, "doBindCardTask", bindCardTask);
    }

    /**
     * Handles both real pre-unfreeze responses and the ones synthesized after face liveness. On
     * success the step-specific handle must be present: type 1 needs preSignNo, type 2 needs
     * requestNo. A present handle hides the loading so the user can enter the code, a missing one
     * shows the result. Example: code 000000, type 2 and an empty requestNo lead to showBindResult
     * with 000000.
     */
    private void dealWithPreUnfreezeResponse(PreUnfreezeResponse preUnfreezeResp, Activity activity) {
        if (activity == null) {
            LogPetalPay.info(TAG, "dealWithPreUnfreezeResp|activity is null", false);
            return;
        }
        if (addCardView == null) {
            LogPetalPay.info(TAG, "dealWithPreUnfreezeResp|addCardView is null", false);
            return;
        }
        if (preUnfreezeResp == null) {
            LogPetalPay.info(TAG, "preUnfreeze failed. result is null ", false);
            preUnfreezeResp = BaseResponse.initWithSystemError(new PreUnfreezeResponse());
        }
        if (TextUtils.equals(preUnfreezeResp.getResultCode(), "000000")) {
            UnfreezeOpsBiUtil.reportRiskDetailSuccess(
                    preUnfreezeResp.getResultCode(), getBankInfoMap());
            LogPetalPay.info(TAG, "preUnfreeze success ", false);
            // These three fields are overwritten together and drive the branch bindCard takes.
            preSignNo = preUnfreezeResp.getPreSignNo();
            requestNo = preUnfreezeResp.getRequestNo();
            bindResetType = preUnfreezeResp.getBindResetType(); // 1绑卡，2短信校验
            LogPetalPay.info(TAG, "type is :" + bindResetType, false);
            // A success with a type other than 1 or 2 leaves the view unchanged.
            if (bindResetType == 1) {
                if (!TextUtils.isEmpty(preSignNo)) {
                    addCardView.hideBindLoading();
                } else {
                    addCardView.showBindResult(
                            preUnfreezeResp.getResultCode(), preUnfreezeResp.getDisplayMsg());
                    LogPetalPay.info(TAG, "preReset success, but preSignNo is null", false);
                }
            }
            if (bindResetType == 2) { // bindResetType = 2 给客户下发短信
                if (!TextUtils.isEmpty(requestNo)) {
                    addCardView.hideBindLoading();
                } else {
                    addCardView.showBindResult(
                            preUnfreezeResp.getResultCode(), preUnfreezeResp.getDisplayMsg());
                    LogPetalPay.info(TAG, "preUnfreeze success, but requestNo is null", false);
                }
            }
        } else {
            // CST210010 is the only failure that opens face liveness, and never in the STOLEN
            // flow. Responses synthesized from liveness (-99, -88 or the liveness error code) come
            // back here and, unless the code is CST210010, end in showBindResult.
            if (!TextUtils.equals(unfreezeType, "STOLEN")
                    && TextUtils.equals(preUnfreezeResp.getResultCode(), "CST210010")) {
                // 风控校验失败时发起活体检测
                LogPetalPay.info(TAG, "preReset risk failed. result code is " + preUnfreezeResp.getResultCode(),
                        false);
                // The serial number and the allowed number of two-step attempts come from the
                // rejected response.
                startRiskFaceLive(preUnfreezeResp.getSerialNumber(), activity, preUnfreezeResp.getTwoStepVerifyTimes());
            } else {
                UnfreezeOpsBiUtil.reportRiskDetailFail(preUnfreezeResp.getResultCode(),
                        preUnfreezeResp.getDisplayMsg(), getBankInfoMap());
                addCardView.showBindResult(preUnfreezeResp.getResultCode(), preUnfreezeResp.getDisplayMsg());
                LogPetalPay.info(TAG, "preReset failed. result code is " + preUnfreezeResp.getResultCode(), false);
            }
        }
    }

    /**
     * Runs on the thread pool and sends the temporary token from binding or SMS check with the
     * decrypted constructor token as trans token. notifyFinishUnfreezeTask is called at the end
     * whatever the outcome, even when the view is gone.
     */
    private void newUnfreeze(Context unfreezeContext) {
        LogPetalPay.info(TAG, "newUnfreeze start", false);
        ThreadPoolManagerUtils.execute(TAG, "newUnfreeze", new PetalPayRunnable() {
            @Override
            public void run() {
                UnfreezeRequest request = new UnfreezeRequest();
                request.setTemporaryToken(temporaryToken);
                request.setTransToken(PetalPayAegisAESUtil.descryptAegisPersistent(encryptedToken));
                BaseResponse result = new UnFreezeServiceImp(unfreezeContext).newUnFreeze(request);
                // A null service result is replaced by a -99 response and reported as a failure,
                // then handled by the failure branch below like any other error code.
                if (result == null) {
                    result = new UnFreezeResponse();
                    result.setResultCode("-99");
                    UnfreezeOpsBiUtil.reportRiskFail("", "", getBankInfoMap());
                }
                if (addCardView != null) {
                    if (TextUtils.equals(result.getResultCode(), "000000")) {
                        UnfreezeOpsBiUtil.reportRiskSuccess(result.getResultCode(), getBankInfoMap());
                        LogPetalPay.info(TAG, "newUnFreeze success", false);
                        // The callback passed for the account info query only logs; success is
                        // shown right after the query call returns.
                        CommonServiceModel.getInstance().executeQueryAccountInfo(mContext,
                                queryCustomerInfoResponse -> refreshAccountFinish(queryCustomerInfoResponse),
                                new QueryCustomerInfoRequest());
                        addCardView.showUnfreezeSuccess();
                    } else {
                        UnfreezeOpsBiUtil.reportRiskFail(result.getResultCode(),
                                result.getDisplayMsg(), getBankInfoMap());
                        LogPetalPay.info(TAG, "newUnFreeze failed", false);
                        addCardView.showUnfreezeResult(result.getResultCode(), result.getDisplayMsg());
                    }
                } else {
                    LogPetalPay.info(TAG, "newUnFreeze end, addCardView is null", false);
                }
                NineEssenceManager.getInstance().notifyFinishUnfreezeTask();
            }

            private void refreshAccountFinish(QueryCustomerInfoResponse queryCustomerInfoResponse) {
                LogPetalPay.info(TAG, "refresh account finish");
            }
        });
    }

    // 校验短信验证码
    private void verifySmsCode(String smsCode) {
        // Mirrors doBindCard for bindResetType 2: the SMS code is checked against requestNo, and
        // success stores the returned temporary token for the unfreeze request.
        LogPetalPay.info(TAG, "verifySmsCode start", false);
        UnfreezeSmsCheckRequest request = new UnfreezeSmsCheckRequest();
        request.setVerifyCode(smsCode);
        request.setRequestNo(requestNo);
        // The request is built before this check, so a missing context only drops it.
        if (getContext() == null) {
            LogPetalPay.info(TAG, "verifySmsCode|getContext() == null", false);
            return;
        }
        UnfreezeSmsCheckTask unfreezeSmsCheckTask =
                new UnfreezeSmsCheckTask(getContext(), request, new ResultCall<SmsCodeCheckResp>() {
            @Override
            public void onResult(SmsCodeCheckResp response) {
                if (addCardView == null) {
                    LogPetalPay.info(TAG, "verifySmsCode|addCardView is null", false);
                    return;
                }
                if (response == null) {
                    LogPetalPay.info(TAG, "verifySmsCode failed. result is null ", false);
                    response = BaseResponse.initWithSystemError(new SmsCodeCheckResp());
                }
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "verifySmsCode success ", false);
                    temporaryToken = response.getTemporaryToken();
                    PetalPayCardUtil.sendRefreshCombinationCardBroadcast(addCardView.getContext());
                    addCardView.showBindLoading();
                } else {
                    LogPetalPay.info(TAG, "verifySmsCode failed. result code is " + response.getResultCode(), false);
                    // SMS failures go to a reset trans SMS report, not to the unfreeze risk
                    // reports used by card binding.
                    PayTransOpsUtil.reportResetTransSmsFailed(
                            response.getResultCode(), response.getDisplayMsg(), getBankInfoMap());
                    addCardView.showBindError(response.getResultCode(), response.getDisplayMsg());
                }
            }
        });
        ThreadPoolManagerUtils.execute(TAG, "verifySmsCode", unfreezeSmsCheckTask);
    }

    /**
     * Launches face liveness for the rejected pre-unfreeze, with times setting the action count.
     * Each upload or cancel result becomes a PreUnfreezeResponse passed back to
     * dealWithPreUnfreezeResponse, so the view is updated only there.
     */
    private void startRiskFaceLive(String serialNumber, Activity activity, int times) {
        PetalPayFaceParameter parameter = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("APP_UNFREEZE")
                .setSerialNumber(serialNumber)
                .setFaceChannel("Risk_Bind")
                .setReportData(ReportDataUtil.findTraceReportData(activity))
                .setActionNum(times)
                .build();

        PetalPayFaceHelper.startFaceLive(activity, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel faceModel) {
                LogPetalPay.info(TAG, "callBackFaceUpload", false);
                if (faceModel == null) {
                    LogPetalPay.error(TAG, "callBackFaceUpload -> faceModel is null", false);
                    PreUnfreezeResponse resp = new PreUnfreezeResponse();
                    resp.setResultCode("-99");
                    // A null model becomes a -99 system error, which falls into the plain failure
                    // branch.
                    resp.setResultDesc(mContext.getResources().getString(R.string.petalpay_common_system_error));
                    dealWithPreUnfreezeResponse(resp, activity);
                    return;
                }
                PreUnfreezeResponse resp = new PreUnfreezeResponse();
                // Only status 0 with a risk-alive model counts as success; it yields a 000000
                // response with type 1 and the model's preSignNo, so the user continues by binding
                // the card.
                if (faceModel.getStatus() == 0 && faceModel instanceof PetalPayRiskAliveModel) {
                    PetalPayRiskAliveModel updataBean = (PetalPayRiskAliveModel) faceModel;
                    resp.setResultCode("000000");
                    resp.setPreSignNo(updataBean.getPreSignNo());
                    resp.setBindResetType(1);
                } else {
                    resp.setResultCode(faceModel.getErrorCode());
                    resp.setDisplayMsg(faceModel.getErrorDesc());
                }
                dealWithPreUnfreezeResponse(resp, activity);
            }

            @Override
            public void callBackFaceDetectFinish() {
            }

            @Override
            public void callBackCancel() {
                // 活体取消
                LogPetalPay.error(TAG, "callBackCancel", false);
                // Cancelling produces -88 with no display message and ends in showBindResult like
                // other failures.
                PreUnfreezeResponse resp = new PreUnfreezeResponse();
                resp.setResultCode("-88");
                dealWithPreUnfreezeResponse(resp, activity);
            }
        }, parameter);
    }

    /**
     * Moves on to the unfreeze step; the unfreeze request takes its token from the temporaryToken
     * field set by the confirmation callbacks.
     */
    @Override
    public void afterBindCard(Activity currentActivity, String... temporaryToken) {
        unfreezeAndFollowUp(currentActivity, temporaryToken);
    }
}
