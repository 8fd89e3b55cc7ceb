/*
 * Drives an account top-up in two background steps, order creation and order confirmation, each
 * queued by a start method. Both steps build a request with freshly built risk-control info and
 * send it through sendTradeRequest. sendTradeRequest fetches a server public key, creates a new
 * SM4 session key, encrypts the device terminal data with it, wraps the session key with SM2 and
 * dispatches to TradeServer by method name. Each result is normalized into the step's typed
 * response, reported to DevOps BI under service "Wallet_PetalPay_004" and forwarded to the view. A
 * successful confirmation may carry a risk decision that selects the next screen. queryBankCards
 * and isWithinLimit serve the input screen.
 */
package com.huawei.petalpay.userapp.function.trade.presenter.impl;

import android.app.Activity;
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
import com.huawei.petalpay.userapp.function.trade.model.request.ConfirmRechargeOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.request.CreateRechargeOrderRequest;
import com.huawei.petalpay.userapp.function.trade.model.response.ConfirmTradeResponse;
import com.huawei.petalpay.userapp.function.trade.model.response.CreateRechargeOrderResponse;
import com.huawei.petalpay.userapp.function.trade.presenter.inter.IPresenterRecharge;
import com.huawei.petalpay.userapp.function.trade.ui.inter.RechargeIView;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.bean.AppRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.DeviceInfoManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Account Top-up Transaction
 */
public class RechargePresenter extends BasePresenter<RechargeIView> implements IPresenterRecharge {

    /**
     * Returns a plain BaseResponse when the key fetch yields no public key. Returns null when the
     * method name and request class do not match. Otherwise returns whatever TradeServer returns.
     * Callers handle all three cases.
     */
    private BaseResponse sendTradeRequest(TradeBaseRequest tradeBaseRequest, String method) {
        GenTransKeyResp keyResp = new CommonPwdServiceImp(getContext()).genTranskey(new GenTransKeyReq());
        // An empty public key stops here, before any encryption or trade call. The key service's
        // code and message are passed back for display.
        if (TextUtils.isEmpty(keyResp.getPublicKey())) {
            BaseResponse response = new BaseResponse();
            response.setResultCode(keyResp.getResultCode());
            response.setDisplayMsg(keyResp.getDisplayMsg());
            return response;
        }
        // A new session key is generated for every request. The same key encrypts the terminal
        // data below and is sent only in its SM2-encrypted form, so both must come from this
        // single call.
        String sm4key = SmCryptoUtil.genSessionKeyForSm4();
        String sm4KeyEncrypted = SmCryptoUtil.encryptWithSm2(keyResp.getPublicKey(),  sm4key);
        String terminalStr = "";
        // If serialization throws, terminalStr stays empty and that empty string is still
        // encrypted and sent.
        try {
            Gson gson = new Gson();
            terminalStr = gson.toJson(DeviceInfoManager.obtainTerminal(getContext()));
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.info("RechargePresenter", "Terminal Exception", false);
        }
        // The terminal field is sent as "encrypt-" followed by the SM4 ciphertext.
        String encryptTerm = "encrypt-" + SmCryptoUtil.encryptWithSm4(sm4key, terminalStr);
        tradeBaseRequest.setTerminal(encryptTerm);
        // Dispatch needs both the method string and the request class to match, so for example
        // "createOrder" with a ConfirmRechargeOrderRequest falls through to null.
        if (TextUtils.equals(method, "createOrder") && tradeBaseRequest instanceof CreateRechargeOrderRequest) {
            TradeServer tradeServer = new TradeServer(getContext());
            return tradeServer.createRechargeOrder((CreateRechargeOrderRequest) tradeBaseRequest, sm4KeyEncrypted);
        } else if (TextUtils.equals(method, "confirmOrder")
                && tradeBaseRequest instanceof ConfirmRechargeOrderRequest) {
            TradeServer tradeServer = new TradeServer(getContext());
            return tradeServer.confirmRechargeOrder((ConfirmRechargeOrderRequest) tradeBaseRequest, sm4KeyEncrypted);
        }
        return null;
    }

    /**
     * Runs on the pool thread. The amount is forwarded unchanged as an int, and the currency is
     * fixed to "CNY".
     */
    private void createOrder(int rechargeAmount, String payTypeNo, String cardTag) {
        String content = getContext().getString(R.string.petalpay_common_system_error);
        CreateRechargeOrderRequest request = new CreateRechargeOrderRequest();
        request.setRechargeAmount(rechargeAmount);
        request.setSelectedPayType(payTypeNo);
        request.setCurrency("CNY");
        AppRiskControlInfo appRiskControlInfo = new AppRiskControlInfo().build();
        request.setRiskControlInfo(appRiskControlInfo);
        request.setCardTag(cardTag);
        BaseResponse baseResponse = sendTradeRequest(request, "createOrder");
        CreateRechargeOrderResponse response = null;
        // Normalization has three cases. A null result becomes "-99" with the system error text. A
        // non-typed result, such as a key failure, has its code and message copied. A typed result
        // is used as is.
        if (baseResponse == null) {
            response = new CreateRechargeOrderResponse();
            response.setResultCode("-99");
            response.setDisplayMsg(content);
        } else if (!(baseResponse instanceof CreateRechargeOrderResponse)) {
            response = new CreateRechargeOrderResponse();
            response.setResultCode(baseResponse.getResultCode());
            response.setDisplayMsg(baseResponse.getDisplayMsg());
        } else {
            response = (CreateRechargeOrderResponse) baseResponse;
        }
        LogPetalPay.info("RechargePresenter", "createOrder returnCode is " + response.getResultCode());
        // Any code other than "000000" counts as failure and is reported with result "-1". On
        // failure, only the code and message reach the view through showRechargeSuccess. On
        // success, the full response goes to showRechargeOrder.
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            DevOpsBiUtil.report("Wallet_PetalPay_004", "Wallet_PetalPay_004003", response.getResultCode(),
                    response.getDisplayMsg(), "-1", false, buildReportParams());
            if (getView() != null) {
                getView().showRechargeSuccess(response.getResultCode(), response.getDisplayMsg());
            }
        } else {
            DevOpsBiUtil.report("Wallet_PetalPay_004", "Wallet_PetalPay_004003", response.getResultCode(),
                    "success", "0", false, buildReportParams());
            if (getView() != null) {
                getView().showRechargeOrder(response);
            }
        }
    }

    /**
     * Asks the view for its report parameters each time a report is built. If the view is
     * detached, an empty map is used instead.
     */
    private LinkedHashMap<String, String> buildReportParams()  {
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        if (getView() != null) {
            reportParams = getView().buildReportParams();
        }
        return reportParams;
    }

    /**
     * Same pattern as createOrder, but the request carries the order number and the payment
     * authorization. Failures go to showRechargeTip.
     */
    private void confirmOrder(String orderNo, PayAuth payAuth) {
        String content = getContext().getString(R.string.petalpay_common_system_error);
        ConfirmRechargeOrderRequest request = new ConfirmRechargeOrderRequest();
        request.setRechargeOrderNo(orderNo);
        request.setPayAuth(payAuth);
        AppRiskControlInfo appRiskControlInfo = new AppRiskControlInfo().build();
        request.setRiskControlInfo(appRiskControlInfo);
        BaseResponse baseResponse = sendTradeRequest(request, "confirmOrder");
        ConfirmTradeResponse response = null;
        if (baseResponse == null) {
            response = new ConfirmTradeResponse();
            response.setResultCode("-99");
            response.setDisplayMsg(content);
        } else if (!(baseResponse instanceof ConfirmTradeResponse)) {
            response = new ConfirmTradeResponse();
            response.setResultCode(baseResponse.getResultCode());
            response.setDisplayMsg(baseResponse.getDisplayMsg());
        } else {
            response = (ConfirmTradeResponse) baseResponse;
        }
        LogPetalPay.info("RechargePresenter", "confirmOrder returnCode is " + response.getResultCode());
        if (!TextUtils.equals(response.getResultCode(), "000000")) {
            DevOpsBiUtil.report("Wallet_PetalPay_004", "Wallet_PetalPay_004004", response.getResultCode(),
                    response.getDisplayMsg(), "-1", false, buildReportParams());
            if (getView() != null) {
                getView().showRechargeTip(response.getResultCode(), response.getDisplayMsg());
            }
        } else {
            // When a risk decision is present, BI reporting moves to handleRiskDecision, so each
            // confirmation is reported exactly once.
            if (response.getRiskControlDecision() != null) {
                handleRiskDecision(response.getRiskControlDecision(), response.getResultCode());
            } else {
                DevOpsBiUtil.report("Wallet_PetalPay_004", "Wallet_PetalPay_004004", response.getResultCode(),
                        "success", "0", false, buildReportParams());
                if (getView() != null) {
                    getView().clearRechargeInput();
                }
            }
        }
    }

    /**
     * Returns at once; the outcome reaches the view later from the pool thread.
     */
    public void startCreateOrder(int rechargeAmount, String payTypeNo, String cardTag) {
        ThreadPoolManagerUtils.execute("RechargePresenter", "createOrder",
            () -> createOrder(rechargeAmount, payTypeNo, cardTag));
    }


    /**
     * Maps the decision string to a view action and one BI report, which keeps the server code
     * unless the decision overrides it. "300" clears the input and reports "success" with result
     * "0". "999" reports code "999" as "risk decline" with "-1" and shows the system error text.
     * "400" shows the card list for the verification item and reports "risk collect" with "0". Any
     * other decision reports "-1" and shows the decision text under code "-99". Example: decision
     * "400" with code "000000" reports ("000000", "risk collect", "0").
     */
    private void handleRiskDecision(RiskControlDecision decision, String resultCode) {
        String biResultDesc = decision.getDecision();
        String biResultCode = resultCode;
        String biResult = "0";
        if (TextUtils.equals(decision.getDecision(), "300")) {
            if (getView() != null) {
                getView().clearRechargeInput();
            }
            biResultDesc = "success";
        } else if (TextUtils.equals(decision.getDecision(), "999")) {
            biResultDesc = "risk decline";
            biResult = "-1";
            biResultCode = "999";
            if (getView() != null) {
                String content = getContext().getString(R.string.petalpay_common_system_error);
                getView().showRechargeTip(resultCode, content);
            }
        } else if (TextUtils.equals(decision.getDecision(), "400")) {
            biResultDesc = "risk collect";
            if (getView() != null) {
                getView().showCardList(decision.getVerificationItem());
            }
        } else {
            biResult = "-1";
            if (getView() != null) {
                getView().showRechargeTip("-99", decision.getDecision());
            }
        }
        DevOpsBiUtil.report("Wallet_PetalPay_004", "Wallet_PetalPay_004004", biResultCode, biResultDesc, biResult,
                false, buildReportParams());
    }

    /**
     * Queued like startCreateOrder; the order number and authorization are captured by the lambda.
     */
    public void startConfirmOrder(String orderNo, PayAuth payAuth) {
        ThreadPoolManagerUtils.execute("RechargePresenter", "confirmOrder", () -> confirmOrder(orderNo, payAuth));
    }

    /**
     * get bind card list
     */
    public void queryBankCards(boolean isUpdate) {
        // The view is cast to Activity, so the attached view must be an Activity (or null); any
        // other type throws ClassCastException.
        BankCardManager cardManager = BankCardManager.getInstance();
        cardManager.queryBindCardsSortedBy((Activity) getView(),
                BankCardManager.BankCardUsage.RECHARGE, "DE", new LoadBankCardCallback() {
                    @Override
                    // The account is not available
                    public void onBindCardListLoaded(QueryBindCardListResponse response) {
                        LogPetalPay.info("RechargePresenter", "load bank card failed", false);
                        if (getView() != null) {
                            // This callback is handled as the no-card path. A null response maps
                            // to code "-99", and the message is always the fixed "no available
                            // card".
                            String resultCode = (response != null) ? response.getResultCode() : "-99";
                            String displayMsg = "no available card";
                            getView().showRechargeError(resultCode, displayMsg);
                        }
                    }

                    @Override
                    // The account is available
                    public void onAccountsLoaded(List<AccountDetail> accountDetailList) {
                        LogPetalPay.info("RechargePresenter", "getBindCardListByType : onSuccess", false);
                        if (getView() != null) {
                            // isUpdate is passed through unchanged so the view can tell a refresh
                            // from a first load.
                            getView().showAccountDetails(accountDetailList, isUpdate);
                        }
                    }

                    @Override
                    // Cached account list
                    public void onDisabledAccountsLoaded(List<AccountDetail> accountDetailList) {
                        // The disabled-accounts list is only logged; the view is not updated.
                        LogPetalPay.info("RechargePresenter", "getBindCardListByType : onLocal", false);
                    }
                });
    }

    /**
     * check number
     */
    public boolean isWithinLimit(long threshlod, long amount) {
        // A threshold of exactly -1 means no limit. Otherwise the amount may equal the threshold:
        // with threshold 1000, amount 1000 gives true and 1001 gives false. Any other negative
        // threshold rejects every amount above it, e.g. threshold -5 with amount 0 gives false.
        if (threshlod == -1) {
            return true;
        } else if (amount > threshlod) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void init() {
    }
}
