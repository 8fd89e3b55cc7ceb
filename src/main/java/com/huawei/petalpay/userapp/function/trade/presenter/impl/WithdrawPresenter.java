/*
 * Drives the withdrawal flow for a view: creating an order, confirming it with payment
 * authorization, and loading the bound cards to pick from. The two async entry points hand work to
 * a thread pool, and each task builds a request and sends it through sendSecureRequest. That
 * method encrypts the terminal data under a fresh session key before dispatching to TradeServer.
 * Each reply is turned into a typed response whose result code decides which view method runs, and
 * a BI event is reported along the way. View calls are skipped whenever the view is detached.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.trade.model.TradeServer;
import com.huawei.petalpay.userapp.function.trade.model.bean.RiskControlDecision;
import com.huawei.petalpay.userapp.function.trade.model.request.ConfirmWithdrawOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.CreateWithdrawOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.response.ConfirmTradeResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateWithdrawOrderResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterWithdraw;
import com.huawei.petalpay.userapp.function.trade.ui.inter.WithdrawIView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.bean.AppRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.bean.ResultExtend;
import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.DeviceInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;
import java.util.List;

public class WithdrawPresenter extends BasePresenter<WithdrawIView> implements IPresenterWithdraw {
    private static final String TAG = "WithdrawPresenter";
    /**
     * These two tags serve as the request-type keys for sendSecureRequest and as the task names
     * given to the thread pool.
     */
    private static final String TAG_CREATE_ORDER = "createOrder";
    private static final String TAG_CONFIRM_ORDER = "confirmOrder";
    /**
     * Every created withdrawal order is sent with this fixed currency.
     */
    private static final String CNY = "CNY";
    private static final String DE_COUNTRY = "DE";

    /**
     * Fetches a transaction public key and wraps a new SM4 session key with SM2 under it to get
     * ek. The terminal JSON is SM4-encrypted with the same session key, so the server can only
     * read the terminal field by using ek. Returns null when reqType and the request's class do
     * not form one of the two known pairs.
     */
    private BaseResponse sendSecureRequest(TradeBaseRequest request, String reqType) {
        GenTransKeyReq keyReq = new GenTransKeyReq();
        GenTransKeyResp keyResp = new CommonPwdServiceImp(getContext()).genTranskey(keyReq);
        // Without a public key nothing can be encrypted, so the key service's code and message
        // come back as a plain BaseResponse and no trade call is made.
        if (TextUtils.isEmpty(keyResp.getPublicKey())) {
            BaseResponse failResponse = new BaseResponse();
            failResponse.setResultCode(keyResp.getResultCode());
            failResponse.setDisplayMsg(keyResp.getDisplayMsg());
            return failResponse;
        }

        // 生成会话密钥
        String sessionKey = SmCryptoUtil.genSessionKeyForSm4();

        // sm 加密
        String ek = SmCryptoUtil.encryptWithSm2(keyResp.getPublicKey(), sessionKey);

        String terminalJson;
        try {
            terminalJson = new Gson().toJson(DeviceInfoManager.obtainTerminal(getContext()));
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info(TAG, "Terminal Exception", false);
            // If serialization fails, an empty string is encrypted in place of the terminal data
            // and the request still goes out.
            terminalJson = "";
        }

        // sm 加密
        String et = SmCryptoUtil.encryptWithSm4(sessionKey, terminalJson);

        request.setTerminal("encrypt-" + et);

        // Both the tag and the runtime type must match before casting. For example, a
        // ConfirmWithdrawOrderRequest sent with TAG_CREATE_ORDER falls through to the null return.
        if (TAG_CREATE_ORDER.equals(reqType) && request instanceof CreateWithdrawOrderRequest) {
            CreateWithdrawOrderRequest createOrderRequest = (CreateWithdrawOrderRequest) request;
            return new TradeServer(getContext()).createWithdrawOrder(createOrderRequest, ek);
        } else if (TAG_CONFIRM_ORDER.equals(reqType) && request instanceof ConfirmWithdrawOrderRequest) {
            ConfirmWithdrawOrderRequest confirmRequest = (ConfirmWithdrawOrderRequest) request;
            return new TradeServer(getContext()).confirmWithdrawOrder(confirmRequest,ek);
        }
        return null;
    }

    /**
     * Runs on a pool thread started by createWithdrawOrderAsync, so its view calls come from that
     * thread. Every path ends in exactly one BI report for event 005003 and, if the view is
     * attached, one view call.
     */
    private void createWithdrawOrder(int amount, String payTypeValue, String featureCardTag) {
        Context context = getContext();
        String systemError = context.getString(R.string.petalpay_common_system_error);
        CreateWithdrawOrderRequest createOrderRequest = new CreateWithdrawOrderRequest();
        createOrderRequest.setWithDrawAmount(amount);
        createOrderRequest.setSelectedPayType(payTypeValue);
        createOrderRequest.setCurrency(CNY);
        AppRiskControlInfo riskControlInfo = new AppRiskControlInfo();
        createOrderRequest.setRiskControlInfo(riskControlInfo.build());
        createOrderRequest.setCardTag(featureCardTag);
        BaseResponse createOrderResponse = sendSecureRequest(createOrderRequest, TAG_CREATE_ORDER);
        CreateWithdrawOrderResponse createWithdrawOrderResponse;
        // Turns any reply into a CreateWithdrawOrderResponse so the checks below need only one
        // type. A null result becomes code "-99" with the system-error text. A reply of another
        // type keeps its code and message.
        if (createOrderResponse == null) {
            createWithdrawOrderResponse = new CreateWithdrawOrderResponse();
            createWithdrawOrderResponse.setResultCode("-99");
            createWithdrawOrderResponse.setDisplayMsg(systemError);
        } else if (!(createOrderResponse instanceof CreateWithdrawOrderResponse)) {
            createWithdrawOrderResponse = new CreateWithdrawOrderResponse();
            createWithdrawOrderResponse.setResultCode(createOrderResponse.getResultCode());
            createWithdrawOrderResponse.setDisplayMsg(createOrderResponse.getDisplayMsg());
        } else {
            createWithdrawOrderResponse = (CreateWithdrawOrderResponse) createOrderResponse;
        }
        LogPetalPay.info(TAG, TAG_CREATE_ORDER + " returnCode is " + createWithdrawOrderResponse.getResultCode());
        // Only "000000" counts as success; any other code, including "-99", takes the failure
        // branch.
        if (!TextUtils.equals(createWithdrawOrderResponse.getResultCode(), "000000")) {
            DevOpsBiUtil.report("Wallet_PetalPay_005", "Wallet_PetalPay_005003",
                    createWithdrawOrderResponse.getResultCode(), createWithdrawOrderResponse.getDisplayMsg(),
                    "-1", false, getReportParams());
            if (getView() != null) {
                // When isUpdateRequired holds, the view is told to cancel instead of being shown
                // the code and message.
                boolean isUpdateRequired = isUpdateRequired(createWithdrawOrderResponse);
                if (isUpdateRequired) {
                    getView().onWithdrawCancel();
                } else {
                    getView().showWithdrawSuccess(createWithdrawOrderResponse.getResultCode(), createWithdrawOrderResponse.getDisplayMsg());
                }
            }
            return;
        }

        DevOpsBiUtil.report("Wallet_PetalPay_005", "Wallet_PetalPay_005003",
                createWithdrawOrderResponse.getResultCode(), "success",
                "0", false, getReportParams());
        if (getView() != null) {
            getView().showWithdrawOrder(createWithdrawOrderResponse);
        }
    }

    /**
     * Returns the view's own parameter map, or an empty map when the view has detached, so
     * reporting works either way.
     */
    private LinkedHashMap<String, String> getReportParams() {
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        if (getView() != null) {
            reportParams = getView().buildWithdrawReportParams();
        }
        return reportParams;
    }

    /**
     * Mirrors createWithdrawOrder for the confirm step, using BI event 005004. A successful reply
     * may still carry a risk decision that changes the outcome.
     */
    private void confirmWithdrawOrder(String orderNo, PayAuth payAuth) {
        Context context = getContext();
        String systemError = context.getString(R.string.petalpay_common_system_error);
        ConfirmWithdrawOrderRequest confirmOrderRequest = new ConfirmWithdrawOrderRequest();
        confirmOrderRequest.setWithDrawOrderNo(orderNo);
        confirmOrderRequest.setPayAuth(payAuth);
        AppRiskControlInfo riskControlInfo = new AppRiskControlInfo();
        confirmOrderRequest.setRiskControlInfo(riskControlInfo.build());
        BaseResponse confirmOrderResponse = sendSecureRequest(confirmOrderRequest, TAG_CONFIRM_ORDER);
        ConfirmTradeResponse confirmWithdrawOrderResponse;
        // Builds a ConfirmTradeResponse in the same way: null gives "-99" with the system-error
        // text, and another type has its code and message copied.
        if (confirmOrderResponse == null) {
            confirmWithdrawOrderResponse = new ConfirmTradeResponse();
            confirmWithdrawOrderResponse.setResultCode("-99");
            confirmWithdrawOrderResponse.setDisplayMsg(systemError);
        } else if (!(confirmOrderResponse instanceof ConfirmTradeResponse)) {
            confirmWithdrawOrderResponse = new ConfirmTradeResponse();
            confirmWithdrawOrderResponse.setResultCode(confirmOrderResponse.getResultCode());
            confirmWithdrawOrderResponse.setDisplayMsg(confirmOrderResponse.getDisplayMsg());
        } else {
            confirmWithdrawOrderResponse = (ConfirmTradeResponse) confirmOrderResponse;
        }
        LogPetalPay.info(TAG, TAG_CONFIRM_ORDER + " returnCode is " + confirmWithdrawOrderResponse.getResultCode());
        if (!TextUtils.equals(confirmWithdrawOrderResponse.getResultCode(), "000000")) {
            DevOpsBiUtil.report("Wallet_PetalPay_005", "Wallet_PetalPay_005004",
                    confirmWithdrawOrderResponse.getResultCode(), confirmWithdrawOrderResponse.getDisplayMsg(),
                    "-1", false, getReportParams());
            if (getView() != null) {
                boolean isUpdateRequired = isUpdateRequired(confirmWithdrawOrderResponse);
                if (isUpdateRequired) {
                    getView().onWithdrawCancel();
                } else {
                    getView().showWithdrawTip(confirmWithdrawOrderResponse.getResultCode(), confirmWithdrawOrderResponse.getDisplayMsg());
                }
            }
            return;
        }

        // handleRiskDecision makes its own BI report, so the success report below is made only
        // when no decision came back.
        if (confirmWithdrawOrderResponse.getRiskControlDecision() != null) {
            handleRiskDecision(confirmWithdrawOrderResponse.getRiskControlDecision(), confirmWithdrawOrderResponse.getResultCode());
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_005", "Wallet_PetalPay_005004",
                    confirmWithdrawOrderResponse.getResultCode(), "success", "0",
                    false, getReportParams());
            if (getView() != null) {
                getView().clearWithdrawInput();
            }
        }
    }

    /**
     * Returns at once; the order is created on the thread pool, and its outcome reaches the view
     * through createWithdrawOrder.
     */
    public void createWithdrawOrderAsync(int amount, String payTypeValue, String featureCardTag) {
        ThreadPoolManagerUtils.execute(TAG, TAG_CREATE_ORDER, () -> createWithdrawOrder(amount, payTypeValue, featureCardTag));
    }

    /**
     * Maps the decision string to a view action plus a BI description and error type; "-1" marks
     * failure and "0" success. "300" clears the input and reports success. "999" shows the
     * system-error tip as "risk decline". "400" shows the card list for the verification items as
     * "risk collect". Any other value, for example "500", shows a tip with code "-99" and message
     * "500", and reports "500" with "-1".
     */
    private void handleRiskDecision(RiskControlDecision riskControlDecision, String resultCode) {
        String biDescription = riskControlDecision.getDecision();
        String errorType = "-1";
        if (TextUtils.equals(riskControlDecision.getDecision(), "300")) {
            if (getView() != null) {
                getView().clearWithdrawInput();
            }
            biDescription = "success";
            errorType = "0";
        } else if (TextUtils.equals(riskControlDecision.getDecision(), "999")) {
            if (getView() != null) {
                getView().showWithdrawTip(resultCode, getContext().getString(R.string.petalpay_common_system_error));
            }
            biDescription = "risk decline";
        } else if (TextUtils.equals(riskControlDecision.getDecision(), "400")) {
            if (getView() != null) {
                getView().showCardList(riskControlDecision.getVerificationItem());
            }
            biDescription = "risk collect";
            errorType = "0";
        } else {
            if (getView() != null) {
                getView().showWithdrawTip("-99", biDescription);
            }
        }

        // Made once for every decision, after the view has been updated.
        DevOpsBiUtil.report("Wallet_PetalPay_005", "Wallet_PetalPay_005004",
                resultCode, biDescription, errorType,false, getReportParams());
    }

    /**
     * Returns at once; confirmation runs on the thread pool with the order number from the create
     * step and the given PayAuth.
     */
    public void confirmWithdrawAsync(String orderNo, PayAuth payAuth) {
        ThreadPoolManagerUtils.execute(TAG, TAG_CONFIRM_ORDER, () -> confirmWithdrawOrder(orderNo, payAuth));
    }

    /**
     * The attached view is cast to Activity, so it must be an Activity when this is called.
     * Results arrive through the callback, and each branch checks that the view is still attached.
     */
    public void loadBindCards(boolean headSwitchEnabled) {
        BankCardManager.getInstance().queryBindCardsSortedBy((Activity) getView(),
                BankCardManager.BankCardUsage.WITHDRAW, DE_COUNTRY, new LoadBankCardCallback() {
            @Override
            public void onAccountsLoaded(List<AccountDetail> cards) {
                LogPetalPay.info(TAG, "getBindCardListByType : onSuccess", false);
                if (getView() != null) {
                    getView().showAccountDetails(cards, headSwitchEnabled);
                }

            }

            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse response) {
                LogPetalPay.info(TAG, "load bank card failed", false);
                if (getView() != null) {
                    String resultCode = "-99";
                    if (response != null) {
                        resultCode = response.getResultCode();
                    }
                    getView().showWithdrawError(resultCode, "no available card");
                }
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> cards) {
                LogPetalPay.info(TAG, "getBindCardListByType : onLocal", false);
            }
        });
    }

    /**
     * The limit itself is allowed: with a limit of 100, an amount of 100 gives true and 101 gives
     * false.
     */
    public boolean isWithinLimit(long singleLimitAmount, long rechargeAmount) {
        return rechargeAmount <= singleLimitAmount;
    }

    /**
     * True only when all of these hold: account info exists, the response is non-null, the
     * customer level is "1", and the extended result carries one of the five listed original
     * codes. Any missing piece gives false, so callers fall back to showing the result code and
     * message.
     */
    private boolean isUpdateRequired(BaseResponse response) {
        boolean isUpdate = false;
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo();
        if (accountInfo != null) {
            String custLevel = accountInfo.getCustLevel();
            if (response != null && TextUtils.equals(custLevel, "1")) {
                ResultExtend resultExtend = response.getResultExtend();
                if (resultExtend != null && !TextUtils.isEmpty(resultExtend.getOriResultCode())) {
                    switch (resultExtend.getOriResultCode()) {
                        case "CST330001":
                        case "CST330002":
                        case "CST330003":
                        case "CST330004":
                        case "CST330005":
                            isUpdate = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        LogPetalPay.info(TAG, "updateCheck isUpdate is " + isUpdate);
        return isUpdate;
    }

    @Override
    public void init() {

    }
}
