/*
 * Drives the add-bank-card flow for the pay-change account: checking a card number, requesting an
 * OTP, submitting the bind request and then reacting to its final outcome. bindCard and
 * checkBankNum hand their work to a pool thread, while applyOtp first checks or requests SMS
 * permission. Each worker calls a service synchronously, then reports back through the
 * AddPayChangeCardInterface view and logs a BI scene report. A successful bind either routes to
 * face detection or starts a TimeOutUtil poll, and that poll's callback lands in
 * handleBindCardResult. The context is held weakly, so several paths stop early once it has been
 * collected.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.OtpInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.task.QueryBindCardsTask;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.smscode.PayChangeSmsPermissionCallback;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.business.paychange.base.util.smscode.PaychangeSmsUtils;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardOtpInfo;
import com.huawei.wallet.business.paychange.function.account.card.request.AddPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.CoinQueryBinkCardInfoRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.AddPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinQueryBinkCardInfoResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.account.card.ui.AddPayChangeCardInterface;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddPayChangeCardPresenter implements AddPayChangeCardPresenterInterface {
    public static final String LOG_TAG = "AddPayChangeCardPresenter:";
    public static final int TIMEOUT_MS = 30000;
    /**
     * Code ID that requestOtpCode puts into the response when the server returns an empty one
     * outside the release environment.
     */
    public static final String DEFAULT_CODE_ID = "111111";

    /**
     * Held weakly so the presenter does not keep the screen alive; every read goes through get()
     * and may yield null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * View callback target. Some methods null-check it, but doCheckBankNum, requestOtpCode and the
     * handlers call it directly.
     */
    public final AddPayChangeCardInterface addPayChangeCardInterface;
    public final Gson gson = new Gson();

    public AddPayChangeCardPresenter(AddPayChangeCardInterface addPayChangeCardInterface, Context context) {
        this.addPayChangeCardInterface = addPayChangeCardInterface;
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Moves addPayChangeBindCard onto a pool thread because its service call blocks until the
     * response arrives; the arguments are captured unchanged.
     */
    @Override
    public void bindCard(final Map<String, String> map, final String clientPassType, final String clientPass, final OtpInfo otpInfo) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "addPayChangeBindCard", new Runnable() {
            @Override
            public final void run() {
                AddPayChangeCardPresenter.this.addPayChangeBindCard(map, clientPassType, clientPass, otpInfo);
            }
        });
    }

    /**
     * Runs doCheckBankNum off the caller's thread. The list is an out-parameter that the worker
     * overwrites with the protocols the server supports.
     */
    @Override
    public void checkBankNum(final CheckBankNumRequest checkBankNumRequest, final List<CoinConstants.SupportedProtocol> list) {
        ThreadPoolFactory.execute(10010, LOG_TAG, "checkBankNum", new Runnable() {
            @Override
            public final void run() {
                AddPayChangeCardPresenter.this.doCheckBankNum(checkBankNumRequest, list);
            }
        });
    }

    /**
     * A null info is only logged and no request is made. Otherwise the OTP request goes ahead once
     * the permission check answers, whether or not permission was granted, and the grant flag is
     * passed on.
     */
    @Override
    public void applyOtp(final AddPayChangeCardOtpInfo addPayChangeCardOtpInfo, CoinMultiCommonBaseActivity coinMultiCommonBaseActivity) {
        if (addPayChangeCardOtpInfo == null) {
            LogPayChange.error(LOG_TAG, "applyOtpInfo is null", false);
        } else {
            PaychangeSmsUtils.checkAndRequestSmsPermission(LOG_TAG, new PayChangeSmsPermissionCallback() {
                @Override
                public final void onResult(boolean hasPermission) {
                    AddPayChangeCardPresenter.this.requestOtpCode(addPayChangeCardOtpInfo, hasPermission);
                }
            }, coinMultiCommonBaseActivity, false);
        }
    }

    /**
     * Chooses the OTP type in strict priority order. A source other than COIN's value with UPBC in
     * the list gives NEW_UPBC; otherwise CUPS gives NEW_CUPS; otherwise UPOD gives NEW_UPOD;
     * otherwise UNKNOWN. For example, a COIN source with [UPBC, CUPS] skips the first branch and
     * yields NEW_CUPS. The list must be non-null.
     */
    @NonNull
    public final CoinConstants.OtpType getOtpType(String source, List<CoinConstants.SupportedProtocol> list) {
        // A null source becomes empty so that toUpperCase below cannot throw, and the lookup
        // continues as for a non-COIN source.
        if (source == null) {
            LogPayChange.error(LOG_TAG, "Null source was passed in", false);
            source = "";
        }
        if (!CoinConstants.SignSource.COIN.value.equals(source.toUpperCase(Locale.ROOT)) && list.contains(CoinConstants.SupportedProtocol.UPBC)) {
            return CoinConstants.OtpType.NEW_UPBC;
        }
        if (list.contains(CoinConstants.SupportedProtocol.CUPS)) {
            return CoinConstants.OtpType.NEW_CUPS;
        }
        if (list.contains(CoinConstants.SupportedProtocol.UPOD)) {
            return CoinConstants.OtpType.NEW_UPOD;
        }
        LogPayChange.error(LOG_TAG, "Unknown source passed in " + source, false);
        return CoinConstants.OtpType.UNKNOWN;
    }

    /**
     * The context must be a BaseActivity because of the cast below. If the context has been
     * collected, no page is shown.
     */
    public final void showProcessingPage() {
        Object obj = this.contextRef.get();
        if (obj == null) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) obj;
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(baseActivity, baseActivity.getString(R.string.card_management_addcard_head), baseActivity.getString(R.string.paychange_management_addcard_proccessing));
    }

    /**
     * Compared with the response's isNeedAuth flag to decide whether face detection is required.
     */
    public static final String TRUE_TEXT = "true";
    /**
     * Runs on a pool thread. It builds the bind request from fixed map keys plus the password and
     * OTP arguments, then sends it and waits. A return code of 0 with isNeedAuth "true" opens face
     * detection; a 0 otherwise starts the result poll; any other code shows the verification error
     * and reports the failure.
     */
    public final void addPayChangeBindCard(Map<String, String> map, String clientPassType, String clientPass, OtpInfo otpInfo) {
        Context context = this.contextRef.get();
        if (context == null || this.addPayChangeCardInterface == null) {
            LogPayChange.error(LOG_TAG, "addPayChangeBindCard context or addPayChangeCardInterface is null.", false);
            return;
        }
        AddPayChangeCardRequest addPayChangeCardRequest = new AddPayChangeCardRequest();
        addPayChangeCardRequest.setDeviceId(map.get("deviceId"));
        addPayChangeCardRequest.setTransactionId(map.get("trxNo"));
        addPayChangeCardRequest.setHuaweiRsaIndex(map.get("huaweirsaIndex"));
        addPayChangeCardRequest.setAesKey(map.get("aesKey"));
        addPayChangeCardRequest.setCardType(map.get("cardType"));
        addPayChangeCardRequest.setCardInfo(map.get("cardInfo"));
        addPayChangeCardRequest.setClientPassType(clientPassType);
        addPayChangeCardRequest.setClientPass(clientPass);
        addPayChangeCardRequest.setOtpInfo(otpInfo);
        addPayChangeCardRequest.setRemindDate(map.get("remindDate"));
        // An empty or unrecognised source is only logged (unrecognised ones are also BI-reported),
        // and the request is sent without a bind source.
        String bindSource = map.get("TheComingSource");
        if (StringUtil.isEmpty(bindSource)) {
            LogPayChange.error(LOG_TAG, "Bind source of map is null", false);
        } else {
            CoinConstants.SignSource signSource = CoinConstants.SignSource.formString(bindSource);
            if (signSource == CoinConstants.SignSource.UNKNOWN) {
                LogPayChange.error(LOG_TAG, "Bind source is illegal! " + bindSource, false);
                PayChangeBiReportUtil.reportPassedInSourceMissing(bindSource, LOG_TAG, "addPayChangeBindCard", this.addPayChangeCardInterface.getBankId6());
            } else {
                addPayChangeCardRequest.setBindSource(signSource.value);
            }
        }
        String locationInfo = PayChangeCommonUtil.getLocationInfo(this.contextRef.get());
        // Risk info is built from the current context and its location; the remaining constructor
        // arguments are fixed values.
        addPayChangeCardRequest.setRiskInfo(new PayChangeRiskInfo(this.contextRef.get(), "unknow", locationInfo, "0"));
        addPayChangeCardRequest.setBankId(this.addPayChangeCardInterface.getBankId6());
        AddPayChangeCardResponse addBindCard = new PayChangeCardServiceImp(this.addPayChangeCardInterface.getContext()).addBindCard(addPayChangeCardRequest);
        // A null response is turned into return code -99 so that it follows the failure branch
        // below rather than throwing.
        if (addBindCard == null) {
            LogPayChange.info(LOG_TAG, "addPayChangeBindCard AddPayChangeCardResponse is null.", false);
            addBindCard = new AddPayChangeCardResponse();
            addBindCard.setReturnCode(-99);
        }
        if (addBindCard.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "addPayChangeBindCard success.", false);
            if (TextUtils.equals(TRUE_TEXT, addBindCard.getIsNeedAuth())) {
                // When the context is not an Activity, face detection cannot be launched and
                // nothing further happens on this path.
                if (context instanceof Activity) {
                    PaychangeJumpPageUtil.getInstance().jumpToFaceDetectWithAction((Activity) context, addBindCard.getTransactionId(), this.addPayChangeCardInterface.getBankId6());
                }
            } else {
                onBindCardTaskSuccess(addBindCard, map);
            }
        } else {
            LogPayChange.info(LOG_TAG, "addPayChangeBindCard fail.", false);
            // The server's error message is used when present; otherwise the generic add-card
            // failure string is shown.
            this.addPayChangeCardInterface.showCardVerifyInfo(addBindCard.getErrorCode(), addBindCard.getCauseCodeMsg(null), addBindCard.getErrorCodeMsg(this.addPayChangeCardInterface.getContext().getString(R.string.paychange_management_addcard_fail)));
            reportBindCardResult(addBindCard, map);
            PayChangeBiReportUtil.reportOpenBi(this.addPayChangeCardInterface.getContext(), LOG_TAG, this.addPayChangeCardInterface.getBankId6(), "fail", "action_paychange_bind_card");
        }
    }

    /**
     * Runs on a pool thread and calls the view from that thread. The response is used without a
     * null check, and BI reporting happens for both outcomes.
     */
    public final void doCheckBankNum(CheckBankNumRequest checkBankNumRequest, List<CoinConstants.SupportedProtocol> list) {
        CoinCheckCardResponse checkBankNum = new OpenAccountServiceImp(this.addPayChangeCardInterface.getContext()).checkBankNum(checkBankNumRequest);
        // The caller's list is replaced in place, before the return code is checked, so it holds
        // the response's protocols even on failure. The list must therefore be mutable.
        list.clear();
        list.addAll(checkBankNum.getSupportProtocolList());
        if (checkBankNum.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "checkBankNum success", false);
            this.addPayChangeCardInterface.onCheckCardResult(checkBankNum);
        } else {
            LogPayChange.info(LOG_TAG, "checkBankNum fail", false);
            this.addPayChangeCardInterface.showErrorMessage(checkBankNum.getErrorCode(), checkBankNum.getErrorCodeMsg(this.addPayChangeCardInterface.getContext().getString(R.string.card_open_account_error_bankNum)));
        }
        reportCheckBankNumResult(checkBankNum);
        PayChangeBiReportUtil.reportOpenBi(this.addPayChangeCardInterface.getContext(), LOG_TAG, this.addPayChangeCardInterface.getBankId6(), checkBankNum.getReturnCode() == 0 ? "success" : "fail", "action_paychange_check_card_number");
    }

    /**
     * Runs inside the permission callback; hasPermission is only logged. The code type depends on
     * the bank: "CGB" (case-insensitive) derives it from the sign source and protocols through
     * getOtpType, while every other bank uses LINK_CARD.
     */
    public final void requestOtpCode(AddPayChangeCardOtpInfo addPayChangeCardOtpInfo, boolean hasPermission) {
        LogPayChange.info(LOG_TAG, "Request OTP with permission: " + hasPermission, false);
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setCardNo(addPayChangeCardOtpInfo.getCardNo());
        if ("CGB".equalsIgnoreCase(addPayChangeCardOtpInfo.getBankId())) {
            getCodeRequest.setCodeType(getOtpType(addPayChangeCardOtpInfo.getSignSource().value, addPayChangeCardOtpInfo.getSupportedProtocols()));
        } else {
            getCodeRequest.setCodeType(CoinConstants.OtpType.LINK_CARD);
        }
        getCodeRequest.setMobileNo(addPayChangeCardOtpInfo.getMobileNo());
        getCodeRequest.setBankId(addPayChangeCardOtpInfo.getBankId());
        getCodeRequest.setTrxNo(addPayChangeCardOtpInfo.getTrxNo());
        GetCodeResponse applyOtpCode = new CommonServiceImp(this.addPayChangeCardInterface.getContext()).applyOtpCode(getCodeRequest);
        // The scene report records "0" or "-1". On failure its description also carries the
        // server's result description and the request's transaction id, and the requested
        // protocols are serialized as JSON.
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_026", "Wallet_paychange_026001");
        sceneInfo.setBankId(addPayChangeCardOtpInfo.getBankId());
        boolean isSuccess = applyOtpCode.getReturnCode() == 0;
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, isSuccess ? "0" : "-1", "request: " + this.gson.toJson(addPayChangeCardOtpInfo.getSupportedProtocols()) + "| desc:" + (isSuccess ? "" : applyOtpCode.getResultDesc() + "| tid: " + getCodeRequest.getTransactionId()), isSuccess ? "" : applyOtpCode.getErrorCode(), isSuccess ? "0" : "-1");
        // An empty code ID is handled before the return-code check. Outside release it is filled
        // with DEFAULT_CODE_ID; in release an extra BI report is sent and the response continues
        // with the empty ID.
        if (StringUtil.isEmpty(applyOtpCode.getCodeId())) {
            LogPayChange.error(LOG_TAG, "Bad Code ID from server", false);
            // Outside the release environment a fixed code ID is used instead
            if (!EnvironmentUtil.isReleaseEnvironment()) {
                applyOtpCode.setCodeId(DEFAULT_CODE_ID);
            } else {
                PayChangeSceneInfo lostCodeSceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_020", "Wallet_paychange_020005");
                lostCodeSceneInfo.setBankId(addPayChangeCardOtpInfo.getBankId());
                PayChangeBiReportUtil.updateSceneInfo(lostCodeSceneInfo, "-99", "Bad Code ID from server", "", "");
            }
        }
        // Success and failure are decided only by the return code, independent of the code-ID
        // handling above.
        if (applyOtpCode.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "getOpenAccountCode success", false);
            this.addPayChangeCardInterface.onGetCodeSuccess(applyOtpCode);
        } else {
            LogPayChange.info(LOG_TAG, "getOpenAccountCode fail", false);
            this.addPayChangeCardInterface.showMessageDialog(applyOtpCode.getErrorCode(), applyOtpCode.getErrorCodeMsg(this.addPayChangeCardInterface.getContext().getString(R.string.paychange_open_account_error_code)));
        }
        reportGetCodeResult(applyOtpCode);
        PayChangeBiReportUtil.reportOpenBi(this.addPayChangeCardInterface.getContext(), LOG_TAG, this.addPayChangeCardInterface.getBankId6(), isSuccess ? "success" : "fail", "action_paychange_get_otp_code");
    }

    /**
     * Starts a poll keyed on the bind transaction id, using the bank id as the scene id. The
     * original map is passed through so the later report can read bankId and issuerId from it.
     */
    public final void onBindCardTaskSuccess(AddPayChangeCardResponse addPayChangeCardResponse, final Map<String, String> map) {
        LogPayChange.info(LOG_TAG, "bind card task success", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.setSceneId(this.addPayChangeCardInterface.getBankId6());
        timeOutUtil.startWithNewCallBack(this.addPayChangeCardInterface.getContext(), addPayChangeCardResponse.getTransactionId(), new TimeNewOutCallBack() {
            @Override
            public final void resultCallBack(String result, String errorCode, String errorMsg, String causeMsg) {
                AddPayChangeCardPresenter.this.handleBindCardResult(map, result, errorCode, errorMsg, causeMsg);
            }
        });
    }

    /**
     * A blank result is ignored entirely, with no UI change and no report. SUCCESS, PROCESS and
     * FAIL are matched case-insensitively. Any other non-blank value is only logged, but it is
     * still reported below.
     */
    public final void handleBindCardResult(Map<String, String> map, String result, String errorCode, String errorMsg, String causeMsg) {
        if (StringUtil.isBlank(result, true)) {
            return;
        }
        if ("SUCCESS".equalsIgnoreCase(result)) {
            LogPayChange.info(LOG_TAG, "bindCard result|success", false);
            this.addPayChangeCardInterface.dismissDialog();
        } else if ("PROCESS".equalsIgnoreCase(result)) {
            LogPayChange.info(LOG_TAG, "bindCard result|process", false);
            // For PROCESS, the processing page is shown and the view's progress state is updated.
            showProcessingPage();
            this.addPayChangeCardInterface.showProgress12();
        } else if ("FAIL".equalsIgnoreCase(result)) {
            LogPayChange.info(LOG_TAG, "bindCard result|fail", false);
            // A blank error message is replaced with the generic add-card failure text before it
            // is shown and reported.
            if (StringUtil.isBlank(errorMsg, true)) {
                errorMsg = this.addPayChangeCardInterface.getContext().getResources().getString(R.string.paychange_management_addcard_fail);
            }
            this.addPayChangeCardInterface.showCardVerifyInfo(errorCode, causeMsg, errorMsg);
        } else {
            LogPayChange.info(LOG_TAG, "onActivityResult|REQUEST_CODE_TIME_OUT|default", false);
        }
        reportBindCardProcessResult(result, errorCode, errorMsg, map);
        PayChangeBiReportUtil.reportOpenBi(this.addPayChangeCardInterface.getContext(), LOG_TAG, this.addPayChangeCardInterface.getBankId6(), result, "action_paychange_bind_card_process");
    }

    /**
     * Asynchronous: BankAccountModel performs the query and hands its response to
     * handleQueryBankCardInfoResponse. The request always carries the view's bank id.
     */
    public void queryBankCardInfo(String bindId, String type) {
        final Context context = this.contextRef.get();
        if (context == null || this.addPayChangeCardInterface == null) {
            LogPayChange.warn(LOG_TAG, "queryBankCardInfo context or addPayChangeCardInterface is null.", false);
            return;
        }
        CoinQueryBinkCardInfoRequest coinQueryBinkCardInfoRequest = new CoinQueryBinkCardInfoRequest();
        coinQueryBinkCardInfoRequest.setBankId(this.addPayChangeCardInterface.getBankId6());
        coinQueryBinkCardInfoRequest.setBindId(bindId);
        coinQueryBinkCardInfoRequest.setType(type);
        BankAccountModel.getInstance().queryBankCardInfo(context, coinQueryBinkCardInfoRequest, new ResultCall<CoinQueryBinkCardInfoResponse>() {
            @Override
            public final void onResult(CoinQueryBinkCardInfoResponse coinQueryBinkCardInfoResponse) {
                AddPayChangeCardPresenter.this.handleQueryBankCardInfoResponse(coinQueryBinkCardInfoResponse);
            }
        });
    }

    /**
     * Submits a QueryBindCardsTask to the pool and returns; its result is not handled in this
     * class.
     */
    public void queryBindCards(String queryParam) {
        Context context = this.contextRef.get();
        if (context == null) {
            LogPayChange.error(LOG_TAG, "queryBindCards context is null", false);
        } else {
            ThreadPoolFactory.execute(10010, LOG_TAG, "queryBindCards", new QueryBindCardsTask(context, false, null, queryParam));
        }
    }

    /**
     * A null response is dropped without a report. A non-zero return code is only logged, and a
     * successful response without card info reaches the view as nothing. Both outcomes are
     * reported.
     */
    public final void handleQueryBankCardInfoResponse(CoinQueryBinkCardInfoResponse coinQueryBinkCardInfoResponse) {
        if (coinQueryBinkCardInfoResponse == null) {
            LogPayChange.warn(LOG_TAG, "queryBankCardInfo response is null", false);
            return;
        }
        if (coinQueryBinkCardInfoResponse.getReturnCode() == 0) {
            LogPayChange.info(LOG_TAG, "queryBankCardInfo success", false);
            if (coinQueryBinkCardInfoResponse.getBankcardInfo() != null) {
                this.addPayChangeCardInterface.onBindCardInfoLoaded(coinQueryBinkCardInfoResponse.getBankcardInfo());
            } else {
                LogPayChange.info(LOG_TAG, "queryBankCardInfo success |bankcardNo is null", false);
            }
        } else {
            LogPayChange.error(LOG_TAG, "queryBankCardInfo result|fail returnCode = " + coinQueryBinkCardInfoResponse.getReturnCode(), false);
        }
        reportQueryBankCardInfoResult(coinQueryBinkCardInfoResponse);
    }

    /**
     * Bank and issuer ids come from the map's "bankId" and "issuerId" keys, not from the view. The
     * card type is added only when the view is present.
     */
    public final void reportBindCardResult(AddPayChangeCardResponse addPayChangeCardResponse, Map<String, String> map) {
        if (addPayChangeCardResponse == null) {
            return;
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003003");
        sceneInfo.setBankId(map.get("bankId"));
        sceneInfo.setIssuerId(map.get("issuerId"));
        AddPayChangeCardInterface addPayChangeCardInterface = this.addPayChangeCardInterface;
        if (addPayChangeCardInterface != null) {
            sceneInfo.setCardType(addPayChangeCardInterface.getCardType());
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(addPayChangeCardResponse.getReturnCode()), addPayChangeCardResponse.getResultDesc(), addPayChangeCardResponse.getErrorCode(), addPayChangeCardResponse.getReturnCode() == 0 ? "0" : "-1");
    }

    /**
     * The result must be non-null, because result.equals is called on it; handleBindCardResult
     * guarantees a non-blank value. An exact "SUCCESS" is recorded as code "0" with status "0";
     * any other result is recorded as its own code with status "-1".
     */
    public final void reportBindCardProcessResult(String result, String errorCode, String errorMsg, Map<String, String> map) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003003");
        sceneInfo.setBankId(map.get("bankId"));
        sceneInfo.setIssuerId(map.get("issuerId"));
        AddPayChangeCardInterface addPayChangeCardInterface = this.addPayChangeCardInterface;
        if (addPayChangeCardInterface != null) {
            sceneInfo.setCardType(addPayChangeCardInterface.getCardType());
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, result.equals("SUCCESS") ? "0" : result, errorMsg, errorCode, !"SUCCESS".equals(result) ? "-1" : "0");
    }

    /**
     * Ids are taken from the view when it is present. A non-zero return code is recorded with
     * status "-1".
     */
    public final void reportQueryBankCardInfoResult(PayChangeResponse payChangeResponse) {
        if (payChangeResponse == null) {
            return;
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003006");
        MultiBaseViewInterface viewInterface = this.addPayChangeCardInterface;
        if (viewInterface != null) {
            sceneInfo.setBankId(viewInterface.getBankId6());
            sceneInfo.setCardType(this.addPayChangeCardInterface.getCardType());
        }
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(payChangeResponse.getReturnCode()), payChangeResponse.getResultDesc(), payChangeResponse.getErrorCode(), payChangeResponse.getReturnCode() == 0 ? "0" : "-1");
    }

    /**
     * Nothing is reported when the view is null. Unlike the other reports, success here is
     * recorded with status "success" rather than "0".
     */
    public final void reportCheckBankNumResult(CoinCheckCardResponse coinCheckCardResponse) {
        if (coinCheckCardResponse == null) {
            return;
        }
        AddPayChangeCardInterface addPayChangeCardInterface = this.addPayChangeCardInterface;
        if (addPayChangeCardInterface != null) {
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003001");
            sceneInfo.setBankId(addPayChangeCardInterface.getBankId6());
            sceneInfo.setCardType(addPayChangeCardInterface.getCardType());
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(coinCheckCardResponse.getReturnCode()), coinCheckCardResponse.getResultDesc(), coinCheckCardResponse.getErrorCode(), coinCheckCardResponse.getReturnCode() == 0 ? "success" : "-1");
        }
    }

    /**
     * Success is recorded with an empty status and failure with "-1". The view is used without a
     * null check.
     */
    public final void reportGetCodeResult(GetCodeResponse getCodeResponse) {
        if (getCodeResponse == null) {
            return;
        }
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003", "Wallet_paychange_003002");
        sceneInfo.setBankId(this.addPayChangeCardInterface.getBankId6());
        sceneInfo.setCardType(this.addPayChangeCardInterface.getCardType());
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(getCodeResponse.getReturnCode()), getCodeResponse.getResultDesc(), getCodeResponse.getErrorCode(), getCodeResponse.getReturnCode() == 0 ? "" : "-1");
    }
}
