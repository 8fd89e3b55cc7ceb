/*
 * Presenter for the card-selection and UnionPay/NetsUnion card-binding screen, run from background
 * tasks plus a main-thread Handler. It loads agreement parameters and the supported bank list for
 * the view, and runs a risk check in which a present mobile number is SM4-encrypted under a fresh
 * session key that is then SM2-wrapped. It starts either a direct bind (bindUnionCard) or a
 * one-click bind-register (bindRegister); a successful response stores requestNo, which result
 * polling needs. startQueryBindCardResult must therefore come after a successful bind or register;
 * otherwise polling cancels at once. Polling state (pollCount, maxQueryCount), requestNo and the
 * register-time deviceKeys are fields shared across these calls and threads.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionConfig;
import com.huawei.petalpay.userapp.function.register.http.request.OneClickBindRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.request.QueryOneClickBindRegisterResultRequest;
import com.huawei.petalpay.userapp.function.register.http.response.BindUnionCardNotifyResponse;
import com.huawei.petalpay.userapp.function.register.http.response.QueryOneClickBindRegisterResultResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.callback.IBindUnionPayCardResultCallback;
import com.huawei.petalpay.userapp.function.unionpay.callback.IRiskCheckCallback;
import com.huawei.petalpay.userapp.function.unionpay.callback.UnionBankCallback;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardResultRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalPayBindCardCheckInfo;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalPayRiskCheckRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalPayRiskCheckResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayBindUnionPayCardResultTask;
import com.huawei.petalpay.userapp.function.unionpay.http.task.PetalPayBindUnionPayCardTask;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionAllSupportBankManager;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.userapp.function.unionpay.view.inner.ISelectCardView;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.List;

/**
 * 选择卡列表以及银联卡绑卡
 *
 */
public class SelectAndBindUnionCardPresenter extends BasePresenter<ISelectCardView> {
    private static final String TAG = "SelectAndBindUnionCardPresenter";

    /**
     * Handler built with the no-argument constructor, so it binds to the Looper of the thread that
     * creates the presenter. It is used only to schedule polling retries 2000 ms apart, and
     * releaseHandler sets it to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();

    /**
     * Set only when a bind or register response succeeds. Both result queries read it, and an
     * empty value makes pollCardBindingResult call onBindCancel instead of querying.
     */
    private String requestNo;

    /**
     * Counts the result queries in the current polling round that came back not yet bound.
     * startQueryBindCardResult resets it, and so does reaching maxQueryCount.
     */
    private int pollCount = 0;

    /**
     * Holds the default of 2 until startQueryBindCardResult replaces it with the caller's
     * queryCount. With 3, the code sends three queries with two 2000 ms waits between them before
     * it decides from the last cardStatus. A value of 0 or 1 decides right after the first pending
     * result.
     */
    private int maxQueryCount = 2;

    /**
     * Key array filled in doBindRegister; element 1 goes out as the app public key.
     * saveAccountInfo stores the array under the clientTransId and then sets the field to null.
     */
    private String[] deviceKeys;

    @Override
    public void init() {
        LogPetalPay.info(TAG, "init");
    }

    /**
     * 重置 Handle；
     */
    public void releaseHandler() {
        // Once this runs, postPollingRetry only logs and schedules nothing. The callback is then
        // not called for that polling round.
        this.handler = null;
    }

    /**
     * 刷新账户信息
     */
    private void refreshAccountInfo() {
        // The listener Runnable is registered first and then run on the UI thread when the account
        // query answers. The lambda ignores resp, so the listener runs whatever the response
        // holds.
        Runnable refreshListener = PetalPayAccountManager.getInstance(mContext).registerRefreshListener();
        CommonServiceModel.getInstance()
                .executeQueryAccountInfo(mContext, resp -> UIUtil.runOnUIThread(refreshListener),
                        new QueryCustomerInfoRequest());
    }

    /**
     * deal with bind response
     *
     * @param bindUnionPayBankCardResponse bindUnionPayBankCardResponse
     */
    private void dealWithBindResponse(BindUnionPayBankCardResponse bindUnionPayBankCardResponse) {
        // Common end point for the bind response from bindUnionCard and for both branches of
        // doBindRegister. Nothing is shown if the view has detached.
        if (getView() == null) {
            LogPetalPay.error(TAG, "getView() is null.");
            return;
        }
        // A null response is replaced by one carrying the local code "-99", so it always takes the
        // failure branch below rather than throwing.
        if (bindUnionPayBankCardResponse == null) {
            LogPetalPay.error(TAG, "bindUnionPayBankCardResponse is null.");
            bindUnionPayBankCardResponse = new BindUnionPayBankCardResponse();
            bindUnionPayBankCardResponse.setResultCode("-99");
        }
        String resultCode = bindUnionPayBankCardResponse.getResultCode();
        LogPetalPay.info(TAG, "dealWithBindUnionPayResp code is " + resultCode);
        if (TextUtils.equals(resultCode, "000000")) {
            // The request number is kept only on success. startQueryBindCardResult later polls
            // with it after the user returns from the signing page.
            requestNo = bindUnionPayBankCardResponse.getRequestNo();
            String channel = bindUnionPayBankCardResponse.getChannelCode();
            LogPetalPay.info(TAG, "channelCode is " + channel,false);
            // Only the exact channel "NetsUnion" goes to showCardInfo with the jump URL and
            // request body. Any other channel, including null, opens the warning jump with the
            // bind URL and sn.
            if (TextUtils.equals(channel, "NetsUnion")) {
                getView().showCardInfo(bindUnionPayBankCardResponse.getNuccSignJumpUrl(),
                        bindUnionPayBankCardResponse.getNuccSignJumpReqBody());
            } else {
                getView().showWarningJump(bindUnionPayBankCardResponse.getBindBankUrl(),
                        bindUnionPayBankCardResponse.getSn());
            }
        } else {
            // On every failure, a synchronous authorize-login runs before the warning is shown.
            new PetalPayAuthTask(mContext).syncAuthorizeLogin();
            // For this code only, the second argument is the two-step verify count as text instead
            // of the display message.
            if (TextUtils.equals(resultCode, "CST210010")) {
                getView().showWarning(resultCode, String.valueOf(bindUnionPayBankCardResponse.getTwoStepVerifyTimes()));
            } else {
                getView().showWarning(resultCode, bindUnionPayBankCardResponse.getDisplayMsg());
            }
        }
    }

    /**
     * 风控校验
     *
     * @param orderInfo orderInfo
     * @param checkCallback checkCallback
     */
    public void queryRiskCheck(PetalPayRiskCheckRequest orderInfo, IRiskCheckCallback checkCallback) {
        LogPetalPay.info(TAG, "queryRiskCheck start.");
        // A null callback ends the check with nothing run. orderInfo is not checked here but is
        // read on the worker thread.
        if (checkCallback == null) {
            LogPetalPay.error(TAG, "queryRiskCheck checkCallback is null.");
            return;
        }
        // doRiskCheck makes blocking service calls, so it runs on the pool. Both callback methods
        // are called on that worker thread.
        ThreadPoolManagerUtils.execute(TAG, "queryRiskCheck", () -> doRiskCheck(orderInfo, checkCallback));
    }

    private void doRiskCheck(PetalPayRiskCheckRequest orderInfo, IRiskCheckCallback checkCallback) {
        // Stays empty when no mobile number is given, and is passed to riskCheck as is.
        String bindcardPlainTextSessionKey = "";

        // The key exchange and encryption below happen only when the check info carries a mobile
        // number.
        if (!TextUtils.isEmpty(orderInfo.getBindCardCheckInfo().getMobileNo())) {
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(mContext);
            GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
            GenTransKeyResp genTransKeyResp = commonPwdServiceImp.genTranskey(genTransKeyReq);
            // Without a public key the check fails through the callback with the key response's
            // code and message. No risk request is sent.
            if (TextUtils.isEmpty(genTransKeyResp.getPublicKey())) {
                checkCallback.onRiskCheckFailure(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
                return;
            }
            // The order matters: make the plain SM4 key, encrypt the phone with it, then overwrite
            // the variable with its SM2-wrapped form. Only the wrapped key goes to riskCheck, and
            // swapping the last two steps would encrypt the phone with the wrapped key.
            bindcardPlainTextSessionKey = SmCryptoUtil.genSessionKeyForSm4();
            // sm4 加密手机号
            String phoneNumber4 = SmCryptoUtil.encryptWithSm4(
                    bindcardPlainTextSessionKey, orderInfo.getBindCardCheckInfo().getMobileNo());
            // sm2 加密bindcardPlainTextSessionKey
            bindcardPlainTextSessionKey =
                    SmCryptoUtil.encryptWithSm2(genTransKeyResp.getPublicKey(), bindcardPlainTextSessionKey);
            // The caller's request object is changed, so its mobile number now holds the
            // ciphertext.
            orderInfo.getBindCardCheckInfo().setMobileNo(phoneNumber4);
        }

        // 构建风控信息
        BindRiskControlInfo riskControlInfo = new BindRiskControlInfo().buildRiskControlInfo();
        if (orderInfo.getRiskControlInfo() != null) {
            // 保留传入的扩展字段
            riskControlInfo.setRiskExtInfo(orderInfo.getRiskControlInfo().getRiskExtInfo());
        }
        orderInfo.setRiskControlInfo(riskControlInfo);

        UnionPayServiceImp serviceImp = new UnionPayServiceImp(getContext());
        PetalPayRiskCheckResponse response = serviceImp.riskCheck(orderInfo, bindcardPlainTextSessionKey);
        // "000000" is treated as success and passes the alive-verify flag and two-step verify
        // count onward. Any other code reaches onRiskCheckFailure.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryRiskCheck aliveVerifyFlag=" + response.isAliveVerifyFlag()
                    + "; twoStepVerifyTimes=" + response.getTwoStepVerifyTimes());
            checkCallback.riskSuccessCallback(response.isAliveVerifyFlag(), response.getTwoStepVerifyTimes());
        } else {
            checkCallback.onRiskCheckFailure(response.getResultCode(), response.getDisplayMsg());
        }
        LogPetalPay.info(TAG, "queryRiskCheck end");
    }

    /**
     * Result query used when the account is already open. The request takes requestNo at the
     * moment the task is built. A non-success code fails the bind, cardStatus "1" succeeds with
     * the last flag false, and any other status goes to postPollingRetry.
     */
    private PetalPayRunnable createBindResultTask(final IBindUnionPayCardResultCallback callback) {
        BindUnionPayBankCardResultRequest request = new BindUnionPayBankCardResultRequest();
        request.setRequestNo(requestNo);
        return new PetalPayBindUnionPayCardResultTask(getContext(), request,
                (BindUnionPayBankCardResultResponse resultResponse, String clientTransId) -> {
            LogPetalPay.info(TAG, "bindCardResult.");
            if (!TextUtils.equals(resultResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "processionResult resultCode = " + resultResponse.getResultCode());
                callback.onBindFailure(resultResponse.getResultCode(), resultResponse.getDisplayMsg());
            } else if (TextUtils.equals(resultResponse.getCardStatus(), "1")) {
                callback.onBindSuccess(resultResponse, clientTransId, false);
            } else {
                postPollingRetry(resultResponse.getCardStatus(), callback);
            }
        });
    }

    /**
     * 跳转签约页后查询卡信息
     *
     * @param callback callback
     * @param queryCount queryCount
     */
    public void startQueryBindCardResult(IBindUnionPayCardResultCallback callback, int queryCount) {
        // Resets the counter and sets the limit so every round starts fresh, even if an earlier
        // round stopped midway.
        LogPetalPay.info(TAG, "startQueryBindCardResult, queryCount: " + queryCount);
        pollCount = 0;
        maxQueryCount = queryCount;
        pollCardBindingResult(callback);
    }

    /**
     * 查询绑卡结果
     *
     * @param callback callback
     */
    private void pollCardBindingResult(final IBindUnionPayCardResultCallback callback) {
        LogPetalPay.info(TAG, "pollingCardBindingResult start.");
        // Each attempt, including retries, re-checks context, callback and requestNo. A missing
        // context or callback ends polling silently.
        if (getContext() == null) {
            LogPetalPay.error(TAG, "pollingCardBindingResult getContext() is null.");
            return;
        }

        if (callback == null) {
            LogPetalPay.error(TAG, "pollingCardBindingResult callback is null.");
            return;
        }

        if (TextUtils.isEmpty(requestNo)) {
            LogPetalPay.error(TAG, "pollingCardBindingResult requestNo is null.");
            // With no request number there is nothing to poll, so the flow reports cancel rather
            // than failure.
            callback.onBindCancel();
            return;
        }

        // Runs before every attempt, retries included.
        PromotionConfig.refreshConfig();
        // The register-result query is the default; an opened account switches to the bind-result
        // query. The choice is made again on each attempt.
        PetalPayRunnable queryBindCardTask = createPollingTask(callback);
        if (PetalPayAccountManager.isAccountOpened(getContext())) {
            queryBindCardTask = createBindResultTask(callback);
        }
        ThreadPoolManagerUtils.execute(TAG, "pollingCardBindingResult", queryBindCardTask);
    }

    private PetalPayRunnable createPollingTask(final IBindUnionPayCardResultCallback callback) {
        // Runs queryBindRegisterResult on the pool thread through ThreadPoolManagerUtils.
        return () -> queryBindRegisterResult(callback);
    }

    /**
     * deal Bind Card status
     *
     * @param cardStatus cardStatus
     * @param callback callback
     */
    private void processCardStatus(String cardStatus, IBindUnionPayCardResultCallback callback) {
        // Reached only when the retry limit is used up. Status "0" maps to onBindStart; anything
        // else, including the "-1" used when no notify response came, maps to onBindCancel.
        if (callback == null) {
            LogPetalPay.error(TAG, "processionResult callback is null.");
            return;
        }
        LogPetalPay.info(TAG, "processionResult cardStatus is " + cardStatus);
        if (TextUtils.equals(cardStatus, "0")) {
            callback.onBindStart();
        } else {
            callback.onBindCancel();
        }
    }

    private void onBindUnionCardResult(BindUnionPayBankCardResponse resp) {
        LogPetalPay.info(TAG, "bindUnionCard onResult.BindUnionPayBankCardResponse",false);
        dealWithBindResponse(resp);
    }

    /**
     * Error path for the bind task when it cannot get a transaction key. It shows the key
     * response's code and message if both the view and the response exist.
     */
    private void showGenTransKeyError(GenTransKeyResp resp) {
        if (getView() == null) {
            LogPetalPay.error(TAG, "getView() is null",false);
            return;
        }
        if (resp == null) {
            LogPetalPay.error(TAG, "genTransKeyResp is null",false);
            return;
        }
        getView().showWarning(resp.getResultCode(), resp.getDisplayMsg());
    }

    /**
     * 银联快捷签约
     *
     * @param req req
     */
    public void bindUnionCard(BindUnionPayBankCardRequest req) {
        LogPetalPay.info(TAG, "bindUnionCard start.",false);
        // The task receives two method references: one for a key-generation error and one for the
        // bind response, which goes to dealWithBindResponse.
        ThreadPoolManagerUtils.execute(TAG, "bindUnionCard", new PetalPayBindUnionPayCardTask(getContext(), req,
                this::showGenTransKeyError, this::onBindUnionCardResult));
    }

    /**
     * 通过银行编码和通道，获取签约参数
     *
     * @param bankCode bankCode
     * @param channelCode channelCode
     * @return 参数
     */
    public UnionBankAgreement getUnionBankAgreement(String bankCode, String channelCode) {
        if (TextUtils.isEmpty(bankCode)) {
            LogPetalPay.warn(TAG, "bankCode is empty.",false);
            // An empty bank code is replaced by this fixed code before lookup, so the manager
            // always receives a non-empty code.
            bankCode = "888888";
        }
        boolean isAccountOpened = PetalPayAccountManager.getInstance(mContext).isAccountOpen();
        boolean isNetsUnion = TextUtils.equals(channelCode, "NetsUnion");
        // Four lookups are chosen by two flags. An open account uses findNuccAgreement for
        // NetsUnion and findUnionAgreement for any other channel. Otherwise it uses
        // findBindRegisterAgreement for NetsUnion and findUnionRegisterAgreement for the rest.
        if (isAccountOpened) {
            if (isNetsUnion) {
                return UnionCommonParaManager.getInstance().findNuccAgreement(bankCode);
            }
            return UnionCommonParaManager.getInstance().findUnionAgreement(bankCode);
        }
        if (isNetsUnion) {
            return UnionCommonParaManager.getInstance().findBindRegisterAgreement(bankCode);
        }
        return UnionCommonParaManager.getInstance().findUnionRegisterAgreement(bankCode);
    }

    /**
     * 加载签约参数
     *
     * @param bankCode bankCode
     * @param channelCode channelCode
     */
    public void loadUnionPayParamInfo(String bankCode, String channelCode) {
        // Parameters are refreshed before the agreement is looked up, so the lookup in onComplete
        // reads the refreshed set. On error the view receives null.
        UnionCommonParaManager.getInstance().refreshUnionParams(getContext(), new CommonUnionCallback() {
            @Override
            public void onComplete() {
                LogPetalPay.info(TAG, "loadUnionPayParamInfo onSuccess.",false);
                if (getView() == null) {
                    LogPetalPay.error(TAG, "getView() is null.");
                    return;
                }
                getView().showSelectedAgreement(getUnionBankAgreement(bankCode, channelCode));
            }

            @Override
            public void onError(String errCode, String errMsg) {
                LogPetalPay.info(TAG, "loadUnionPayParamInfo onFailed.errorCode:" + errCode,false);
                if (getView() == null) {
                    LogPetalPay.error(TAG, "getView() is null.");
                    return;
                }
                getView().showSelectedAgreement(null);
            }
        });
    }

    /**
     * loadAllUnionBanks 获取所有支持的银联卡列表
     *
     * @param bankCode currentbankCode
     */
    public void loadAllUnionBanks(String bankCode) {
        LogPetalPay.info(TAG, "asyncGetAllUnionBank start.",false);
        // A load error or an empty list both give the view null.
        UnionAllSupportBankManager.getInstance().getAllSupportedBanks(getContext(), new UnionBankCallback() {
            @Override
            public void onError(String errCode, String errMsg) {
                LogPetalPay.error(TAG, "asyncGetAllUnionBank|errCode is " + errCode,false);
                if (getView() != null) {
                    getView().showSupportBank(null);
                }
            }

            @Override
            public void onBankListLoaded(List<PetalUnionPaySupportBank> supportBankList) {
                if (getView() == null) {
                    LogPetalPay.error(TAG, "getView() is null.",false);
                    return;
                }
                if (CollectionUtil.isEmpty(supportBankList)) {
                    LogPetalPay.warn(TAG, "supportBankList is empty.",false);
                    getView().showSupportBank(null);
                } else {
                    // The current bank is looked up through the manager by bankCode, not searched
                    // for in the list passed to the callback.
                    PetalUnionPaySupportBank currentBank =
                            UnionAllSupportBankManager.getInstance().getSupportBankByBankCode(bankCode);
                    getView().showSupportBank(currentBank);
                }
            }
        });
    }

    /**
     * Runs on the Handler's thread after the delay and re-enters pollCardBindingResult, which
     * dispatches the next query back to the pool.
     */
    private void repollBindingResult(IBindUnionPayCardResultCallback callback) {
        pollCardBindingResult(callback);
    }

    private void postPollingRetry(String cardStatus, IBindUnionPayCardResultCallback callback) {
        LogPetalPay.error(TAG, "postDelayed.");
        // Increment comes before the comparison. With maxQueryCount 2, the first pending result
        // makes the count 1 and schedules a retry; the second makes it 2, which resets it to 0 and
        // decides from cardStatus.
        pollCount++;
        if (pollCount >= maxQueryCount) {
            pollCount = 0;
            processCardStatus(cardStatus, callback);
        } else if (handler == null) {
            LogPetalPay.error(TAG, "postDelayed mHandle is null.");
        } else {
            // Fixed 2000 ms gap between query attempts.
            handler.postDelayed(() -> repollBindingResult(callback), 2000);
        }
    }

    /**
     * deal pollBindingResult
     *
     * @param callback callback
     * @param request request
     * @param resultResponse resultResponse
     */
    private void processRegisterResult(IBindUnionPayCardResultCallback callback,
        QueryOneClickBindRegisterResultRequest request, QueryOneClickBindRegisterResultResponse resultResponse) {
        QueryOneClickBindRegisterResultResponse responseRes = resultResponse;
        // A null response becomes a local "-99" failure, so the callback still receives
        // onBindFailure.
        if (responseRes == null) {
            responseRes = new QueryOneClickBindRegisterResultResponse();
            responseRes.setResultCode("-99");
        }
        if (!TextUtils.equals(responseRes.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "processionResult resultCode = " + responseRes.getResultCode());
            callback.onBindFailure(responseRes.getResultCode(), responseRes.getDisplayMsg());
            return;
        }
        BindUnionCardNotifyResponse bindUnionCardNotifyRsp = responseRes.getBindUnionCardNotifyRsp();
        // A success with no notify body counts as still pending. The retry passes "-1", so running
        // out of attempts ends in onBindCancel.
        if (bindUnionCardNotifyRsp == null) {
            postPollingRetry("-1", callback);
            return;
        }
        // The inner notify result has its own code, and a non-success value there fails the bind
        // even though the outer query succeeded.
        if (!TextUtils.equals(bindUnionCardNotifyRsp.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "processionResult bindUnionCardNotifyRsp.resultCode = "
                    + bindUnionCardNotifyRsp.getResultCode());
            callback.onBindFailure(bindUnionCardNotifyRsp.getResultCode(), bindUnionCardNotifyRsp.getDisplayMsg());
            return;
        }

        String cardStatus = bindUnionCardNotifyRsp.getCardStatus();
        if (TextUtils.equals(cardStatus, "1")) {
            // On a bound card, account data is saved and an account refresh is started before
            // onBindSuccess is called with the last flag true.
            saveAccountInfo(request, responseRes);
            refreshAccountInfo();
            callback.onBindSuccess(bindUnionCardNotifyRsp, request.clientTransId, true);
        } else {
            postPollingRetry(cardStatus, callback);
        }
    }

    private void saveAccountInfo(
        QueryOneClickBindRegisterResultRequest request, QueryOneClickBindRegisterResultResponse responseRes) {
            LogPetalPay.info(TAG, "saveAccountInfo");
        // Keys are stored under the transaction id of the query request and then cleared from the
        // presenter.
        PublicKeyManager.getInstance(getContext()).saveKey(request.clientTransId, deviceKeys);
        deviceKeys = null; // clearDeviceKeys
        // Marks the account as opened and sets the pay-password flag. It then stores the access
        // token, refresh token and openId from the response before the manager's post-register
        // refresh.
        PetalPayAccountManager.setAccountOpened(getContext(), true);
        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(getContext());
        accountManager.setHasPayPwd(true);
        accountManager.setPetalPayAccountAT(responseRes.getAccessToken());
        accountManager.setRefreshAccessToken(responseRes.getRefreshToken());
        accountManager.setPetalPayOpenId(responseRes.getOpenId());
        accountManager.refreshAfterRegisterSuccess();
    } 

    /**
     * 绑卡注册 Stage
     *
     * @param request request
     */
    public void bindRegister(OneClickBindRegisterRequest request) {
        LogPetalPay.info(TAG, "bindRegister");
        // Registration makes blocking service calls, so it runs on the pool thread.
        ThreadPoolManagerUtils.execute(TAG, "bindRegister", () -> doBindRegister(request));
    }

    private void doBindRegister(OneClickBindRegisterRequest fillRequest) {
        // 生成本端密钥对，公钥随请求发送
        deviceKeys =
                PublicKeyManager.getInstance(getContext()).getDeviceKeys();
        fillRequest.setAppPublicKey(deviceKeys[1]);

        // The copy is taken after the public key is set and before the first call. The retry below
        // sends this copy, not the object handed to the first call.
        OneClickBindRegisterRequest temptRequest = fillRequest.clone();
        RegisterServiceImp serviceImp = new RegisterServiceImp(getContext());
        BindUnionPayBankCardResponse bindUnionPayBankCardResponse = serviceImp.oneClickBindRegister(fillRequest);

        // 特定结果码时先重新授权，再重发请求
        if (bindUnionPayBankCardResponse != null && "CST400001".equals(bindUnionPayBankCardResponse.getResultCode())) {
            PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(getContext());
            petalPayAuthTask.authorizeLogin(
                    new PetalAuthCallback() {
                        @Override
                        public void onSuccess(boolean isAuth) {
                            BindUnionPayBankCardResponse bindUnionPayBankCardResponse = 
                                new RegisterServiceImp(getContext()).oneClickBindRegister(temptRequest);
                            dealWithBindResponse(bindUnionPayBankCardResponse);
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            LogPetalPay.error(TAG,
                                    "refresh account status fail, code:" + errMsg);
                            dealWithBindResponse(bindUnionPayBankCardResponse);
                        }
                    });
            return;
        }
        dealWithBindResponse(bindUnionPayBankCardResponse);
    }

    /**
     * Runs on the pool thread for accounts that are not yet opened, querying the register result
     * with the current requestNo.
     */
    private void queryBindRegisterResult(IBindUnionPayCardResultCallback callback) {
        LogPetalPay.info(TAG, "queryBindRegisterResult");
        // 结果查询
        QueryOneClickBindRegisterResultRequest resultRequest = new QueryOneClickBindRegisterResultRequest();
        resultRequest.setRequestNo(requestNo);

        RegisterServiceImp serviceImp = new RegisterServiceImp(getContext());
        QueryOneClickBindRegisterResultResponse resultResponseRes =
                serviceImp.queryOneClickBindRegisterResult(resultRequest);
        // 特定结果码时先重新授权，再处理查询结果
        if (resultResponseRes != null && "CST400001".equals(resultResponseRes.getResultCode())) {
            PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(getContext());
            petalPayAuthTask.authorizeLogin(
                    new PetalAuthCallback() {
                        @Override
                        public void onSuccess(boolean isAuth) {
                            // 重新再请求一次，获取最新的账户状态
                            QueryOneClickBindRegisterResultRequest resultRequest = new QueryOneClickBindRegisterResultRequest();
                            resultRequest.setRequestNo(requestNo);

                            RegisterServiceImp serviceImp = new RegisterServiceImp(getContext());
                            QueryOneClickBindRegisterResultResponse resultResponseRes =
                                    serviceImp.queryOneClickBindRegisterResult(resultRequest);
                        processRegisterResult(callback, resultRequest,resultResponseRes);
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            LogPetalPay.error(TAG,
                                    "refresh account status fail, code:" + errCode);
                            processRegisterResult(callback, resultRequest, resultResponseRes);
                        }
                    });
            return;
        }
        processRegisterResult(callback, resultRequest, resultResponseRes);
    }

    /**
     * 构建绑卡校验信息
     *
     * @param cardType cardType
     * @param bankCode bankCode
     * @param channelCode channelCode
     * @return PetalPayBindCardCheckInfo
     */
    public PetalPayBindCardCheckInfo buildBindCardCheckInfo(
            String cardType, String bankCode, String channelCode) {
        // Only the exact value "UnionPay" is kept; any other channel, including null, is sent as
        // "NetsUnion".
        PetalPayBindCardCheckInfo params = new PetalPayBindCardCheckInfo();
        params.setBankCode(bankCode);
        params.setCardType(cardType);
        if (TextUtils.equals(channelCode, "UnionPay")) {
            params.setChannelCode("UnionPay");
        } else {
            params.setChannelCode("NetsUnion");
        }

        return params;
    }
}
