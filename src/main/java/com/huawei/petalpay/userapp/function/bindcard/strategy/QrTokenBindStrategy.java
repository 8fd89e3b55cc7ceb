/*
 * Binds a card in two steps: startBind turns the card into a bind element, builds a pre-bind
 * request from its token, identity, channel and risk data, and sends it. On code "000000" with a
 * non-empty preSignNo it keeps preSignNo and the card, then calls success on the UI thread.
 * submitBind must follow that success, because it sends the kept preSignNo with the verification
 * code and reads the kept card's trans type and order number. A successful register response fills
 * the kept card with the masked account, temporary token and promotion info, loads the bound card
 * and broadcasts a refresh. Each failure passes the result code and display message to fail on the
 * UI thread.
 */
package com.huawei.petalpay.userapp.function.bindcard.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.bindcard.combine.QrTokenBindTask;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenBindRegisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenBindRegisterResponse;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.bean.RiskExtInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.LinkedHashMap;

public class QrTokenBindStrategy extends AbstractBindCardStrategy {
    private static final String TAG = "QrTokenBindStrategy";

    /**
     * Taken from a successful pre-bind response and sent back in the register request that ties
     * the two steps together.
     */
    private String preSignNo;

    /**
     * Set on any "000000" pre-bind response, even one with an empty preSignNo, before that check
     * runs. getCard returns it, and submitBind both reads and updates it.
     */
    private PetalBankCard bankCard;

    /**
     * Supplies the report info and the risk-control data for both requests.
     */
    private final BindCardParam bindCardParam;

    /**
     * Constructor of QrTokenBindStrategy
     * @param bindCardParam BindCardParam
     */
    public QrTokenBindStrategy(@NonNull BindCardParam bindCardParam) {
        this.bindCardParam = bindCardParam;
    }

    @Override
    public void startBind(Context context, PetalBankCard card, Caller.None success, Caller.Two<String, String> fail) {
        LogPetalPay.info(TAG, "doQrTokenPreBind start.", false);

        BindCardElement element = toBindCardElement(card);
        QrTokenPreBindRequest request = buildPreBindRequest(element);
        // A "000000" code alone is not enough: an empty preSignNo is still handed to fail. Every
        // outcome is reported to the BI util and then posted to the UI thread before the caller's
        // callback runs.
        ResultCall<PreBindCardResponse> preBindCallback = preBindResponse -> {
            LogPetalPay.info(TAG, "preBindCard onResult, code: " + preBindResponse.getResultCode(), false);
            if (TextUtils.equals(preBindResponse.getResultCode(), "000000")) {
                preSignNo = preBindResponse.getPreSignNo();
                bankCard = card;
                if (!TextUtils.isEmpty(preSignNo)) {
                    LogPetalPay.info(TAG, "preBindCard success ", false);
                    BankCardOpsBiUtil.reportSignStartInput(preBindResponse.getResultCode(),
                            buildReportMap());
                    // The preBind step is successful
                    UIUtil.runOnUIThread(() -> success.onCall());
                } else {
                    LogPetalPay.error(TAG, "preBindCard success, but preSignNo is null", false);
                    BankCardOpsBiUtil.reportSignStartInput(preBindResponse.getResultCode(),
                            preBindResponse.getResultDesc(), buildReportMap());
                    UIUtil.runOnUIThread(() -> notifyPreBindResult(fail, preBindResponse));
                }
            } else {
                LogPetalPay.error(TAG, "preBindCard failed. result code is " + preBindResponse.getResultCode(),
                        false);
                BankCardOpsBiUtil.reportSignStartInput(preBindResponse.getResultCode(),
                        preBindResponse.getResultDesc(), buildReportMap());
                UIUtil.runOnUIThread(() -> notifyPreBindFailure(fail, preBindResponse));
            }
        };
        // A new task is made for each call. The request is built before sending, so the bind
        // element and risk JSON reflect the card as it stood at this call.
        new QrTokenBindTask(context).preBind(request, preBindCallback::onResult);
    }

    // UI thread
    private static void notifyPreBindFailure(final Caller.Two<String, String> fail,
                                              PreBindCardResponse preBindResponse) {
        fail.onCall(preBindResponse.getResultCode(), preBindResponse.getDisplayMsg());
    }

    // UI thread
    private static void notifyPreBindResult(final Caller.Two<String, String> fail,
                                            PreBindCardResponse preBindResponse) {
        fail.onCall(preBindResponse.getResultCode(), preBindResponse.getDisplayMsg());
    }

    public void submitBind(Context context, String verifyCode, String transPwd, Caller.One<PetalBankCard> success,
                           Caller.Two<String, String> fail) {
        LogPetalPay.info(TAG, "doQrTokenBind start.", false);
        // The elapsed time from here to the response is reported with both the success and the
        // failure outcome.
        long startDoBindTime = System.currentTimeMillis();

        QrTokenBindRegisterRequest request = new QrTokenBindRegisterRequest();
        request.setPreSignNo(preSignNo);
        request.setVerifyCode(verifyCode);

        BindCardReportInfo reportInfo = getReportInfo();
        request.setChannel(reportInfo.getChannel());
        request.setChannelPage(reportInfo.getChannelPage());
        request.setTransactionId(reportInfo.getTransactionId());
        request.setTransType(bankCard.getTransType());
        request.setMercOrderNo(bankCard.getMercOrderNo());
        // The password is attached only when StringUtil reports it non-empty; the same test later
        // decides whether security info is re-queried.
        if (!StringUtil.isEmpty(transPwd, true)) {
            request.setTransPwd(transPwd);
        }
        new QrTokenBindTask(context).bindRegister(request, (QrTokenBindRegisterResponse response) -> {
            long totalTime = System.currentTimeMillis() - startDoBindTime;
            LogPetalPay.info(TAG, "doQrTokenBind response code: " + response.getResultCode());
            // Only "000000" counts as success. Any other code, the empty string included, reports
            // the duration and goes to fail.
            if (TextUtils.equals(response.getResultCode(), "000000")) {
                BankCardOpsBiUtil.reportSignStartInputDuration(response.getResultCode(),
                        buildReportMap(), totalTime);
                if (!StringUtil.isEmpty(transPwd, true)) {
                    // After a bind that carried a password, security info is fetched again.
                    new QuerySecurityInfoTask("", context, null).run();
                }
                // The bind is successful
                bankCard.setCardNo(response.getAccountMask());
                bankCard.setTempToken(response.getTemporaryToken());
                bankCard.setPromotionBasicInfo(response.getPromotionBasicInfo());

                // loadBoundCard from the base strategy receives the success callback. Unlike the
                // failure path, this call is not posted to the UI thread here.
                loadBoundCard(context, success);
                PetalPayCardUtil.sendRefreshCombinationCardBroadcast(context);
            } else {
                BankCardOpsBiUtil.reportSignStartInput(response.getResultCode(), response.getResultDesc(),
                        buildReportMap(), totalTime);

                UIUtil.runOnUIThread(() -> notifyBindResult(fail, response));
            }
        });
    }

    // UI thread
    private static void notifyBindResult(final Caller.Two<String, String> fail,
                                         QrTokenBindRegisterResponse response) {
        fail.onCall(response.getResultCode(), response.getDisplayMsg());
    }

    @Override
    public PetalBankCard getCard() {
        return bankCard;
    }

    /**
     * QRTOKEN hash type picks QR_TOKEN_HASH, sending the hash, when the card has no UnionPay info,
     * and QR_TOKEN_ID otherwise. For example, hash type "QRTOKEN", null UnionPay info and an empty
     * qrTokenId gives QR_TOKEN_HASH, the hash, no temp token id and notUnionBind true.
     */
    private QrTokenPreBindRequest buildPreBindRequest(BindCardElement element) {
        QrTokenPreBindRequest request = new QrTokenPreBindRequest();
        request.setMobileNo(element.getMobileNo());
        request.setBankCode(element.getBankCode());
        request.setCardType(element.getAccountType());
        request.setTemporaryToken(element.getTemporaryToken());
        // qrToken bind
        if (TextUtils.equals(element.getAccountNoHashType(), "QRTOKEN")) {
            String qrTokenBindType;
            if (null == element.getUnionPayCardInfo()) {
                qrTokenBindType = "QR_TOKEN_HASH";
                request.setQrTokenHash(element.getAccountNoHash());
            } else {
                qrTokenBindType = "QR_TOKEN_ID";
            }
            request.setQrTokenBindType(qrTokenBindType);
            request.setNotUnionBind(true);
        }
        // This check is separate from the hash-type check. A card can set both the bind type and a
        // temp token id with token id type 1; either one marks the request as not a UnionPay bind.
        if (!TextUtils.isEmpty(element.getQrTokenId())) {
            request.setTempQrTokenId(element.getQrTokenId());
            request.setTokenIdType(1);
            request.setNotUnionBind(true);
        }

        // Binding channel
        String channel = getReportInfo().getChannel();
        // getReportInfo can return a fresh empty object, so the channel is set only when one
        // exists.
        if (!TextUtils.isEmpty(channel)) {
            request.setChannel(channel);
        }
        request.setIdType(element.getIdType());
        request.setIdNo(element.getIdNo());
        request.setAccountName(element.getAccountName());

        request.setActivityCode(element.getActivityCode());

        request.setTransactionId(getReportInfo().getTransactionId());

        request.setRiskControlInfo(buildRiskControlInfo());

        request.setAwardIds(element.getAwardIds());

        return request;
    }

    /**
     * Copies card fields into the element that buildPreBindRequest reads. The QR token id is taken
     * only when HWP card info is present, and the activity type only with a non-empty activity
     * code.
     */
    private BindCardElement toBindCardElement(PetalBankCard card) {
        BindCardElement element = new BindCardElement();
        element.setAccountType(card.getCardType());
        element.setBankCode(card.getBankCode());
        element.setBankName(card.getBankName());
        element.setAccountNo(card.getCardNo());
        element.setIdType(card.getIdType());
        element.setAccountName(card.getHolderName());
        element.setIdNo(card.getIdNo());
        element.setAccountNoHashType(card.getCardNoHashType());
        element.setAccountNoHash(card.getCardNoHash());
        element.setUnionPayCardInfo(card.getUnionPayCardInfo());
        if (card.getHwpCardInfo() != null) {
            element.setQrTokenId(card.getHwpCardInfo().getQrTokenId());
        }
        element.setAwardIds(card.getAwardIds());

        if (!TextUtils.isEmpty(card.getActivityCode())) {
            element.setActivityCode(card.getActivityCode());
            element.setActivityType(card.getActivityType());
        }

        String mobileNo = card.getMobileNo();
        boolean isHwholdAccount = PetalPayAccountManager.isAccountOpened(
                AppContextWrapper.getApplicationContext());
        // The mobile number is left out when the account is opened and this number is its
        // registered one. It is sent when the account is not opened or the number differs.
        if (!isHwholdAccount || !PetalPayAccountManager.getInstance(AppContextWrapper.getApplicationContext())
                .isRegisterMobileNo(mobileNo)) {
            element.setMobileNo(mobileNo);
        }
        return element;
    }

    /**
     * Builds RiskExtInfo from the bind param plus the report channel and page, then serialises it
     * to JSON. The ext info stays unset if serialisation yields an empty string.
     */
    private BindRiskControlInfo buildRiskControlInfo() {
        BindRiskControlInfo bindRiskControlInfo = new BindRiskControlInfo();
        RiskExtInfo riskExtInfo = RiskExtInfo.buildRiskControlInfo(bindCardParam);
        riskExtInfo.setChannel(getReportInfo().getChannel());
        riskExtInfo.setChannelPage(getReportInfo().getChannelPage());
        String riskControlJson = StringUtil.toJson(riskExtInfo);
        if (!TextUtils.isEmpty(riskControlJson)) {
            bindRiskControlInfo.setRiskExtInfo(riskControlJson);
        }
        return bindRiskControlInfo;
    }

    /**
     * Insertion order is kept for the BI report. Card fields appear only once bankCard is set,
     * which is not the case on a first pre-bind failure.
     */
    private LinkedHashMap<String, String> buildReportMap() {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        if (bankCard != null) {
            reportMap.put("bankCode", bankCard.getBankCode());
            reportMap.put("bankName", bankCard.getBankName());
            reportMap.put("cardType", bankCard.getCardType());
        }

        // Reads the param directly rather than through getReportInfo, so with no report info the
        // three entrance keys are simply absent.
        BindCardReportInfo reportInfo = bindCardParam.getReportInfo();
        if (reportInfo != null) {
            reportMap.put("entrance", reportInfo.getChannel());
            reportMap.put("entranceType", reportInfo.getEntranceType());
            reportMap.put("channelPage", reportInfo.getChannelPage());
        }
        return reportMap;
    }

    /**
     * With no report info on the param this returns a new empty object on each call, so nothing
     * set on it is kept between calls.
     */
    private BindCardReportInfo getReportInfo() {
        BindCardReportInfo reportInfo;
        if (bindCardParam.getReportInfo() == null) {
            reportInfo = new BindCardReportInfo();
        } else {
            reportInfo = bindCardParam.getReportInfo();
        }
        return reportInfo;
    }
}
