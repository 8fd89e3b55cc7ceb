/*
 * Identifies a UnionPay card number with a bank card server and turns the reply into an
 * IdentifyCardResult. identifyCupCard may first encrypt the number through CUPService and keep any
 * encryption failure as an earlier result. It then calls identifyBankCard, which sends the request
 * either to the card server API or to BankCardNonPayServer, with checkConvergence choosing which
 * channels to query. When an earlier result exists, its code and message are written into the pay
 * or nopay capacity of the returned combination info. Process and scene prefixes from
 * WalletProcessTrace are set on CUPService and the eSE API around each call and reset afterwards.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.identifycard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CUPCardIdentifier extends WalletProcessTrace {
    public static final String TAG = "CUPCardIdentifier";
    public final BankCardServerApi bankCardServerApi;
    public final Context context;
    public final CUPService cupService;

    public CUPCardIdentifier(Context context, CUPService cupService) {
        this.context = context.getApplicationContext();
        this.cupService = cupService;
        this.bankCardServerApi = new BankCardServer(this.context);
    }

    @Override
    public void setProcessPrefix(String processPrefix, String scenePrefix) {
        super.setProcessPrefix(processPrefix, "CUPCardIdentifier|");
    }

    /**
     * result_value asks for encryption first. A non-null cur_result, or one set by a failed
     * encryption, replaces the server's channel results for pay or nopay. Server returnCode 0
     * yields result code 0; any other reply yields a converted error code and a detail string in
     * cardProcessId.
     */
    public IdentifyCardResult identifyCupCard(String aidSuffix, boolean result_value, IdentifyCardResult cur_result, int source) {
        String panSuffix = "";
        String aidOrg = aidSuffix;
        IdentifyCardResult retCard = new IdentifyCardResult();
        String errorDtl = "Identify cup card failed. num length = " + aidSuffix.length() + ", isAllNum " + StringUtil.isAllNumber(aidSuffix) + ", is contains star " + aidSuffix.contains("*") + ", source = " + BankHianalyticsUtil.getSource(this.context);
        // Only the last four characters are kept, so 6222021234567890 gives 7890; input shorter
        // than four characters leaves panSuffix empty.
        if (!(TextUtils.isEmpty(aidSuffix) || aidSuffix.length() < 4)) {
            panSuffix = aidSuffix.substring(aidSuffix.length() - 4);
        }
        // When the source-open-card value is 3, encryption is skipped and the plain aidSuffix is
        // sent.
        if (result_value && !TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "3")) {
            this.cupService.setProcessPrefix(getProcessPrefix(), null);
            this.cupService.setScenePrefix(getScenePrefix());
            CUPEncryptResponse encryResult = this.cupService.encryptData(aidSuffix);
            this.cupService.resetProcessPrefix();
            this.cupService.setScenePrefix("");
            String subProc = getSubProcessPrefix();
            LogC.infoWithFlag(TAG, subProc + "indentifyCard, encrypte response code: " + encryResult.getResultCode(), false);
            retCard.setCardCategory(encryResult.getResultCode());
            CUPAssociationStartUpManager.getInstance().setAssociationStartUpError(getScenePrefix(), encryResult.getStandardCode(), encryResult.getErrorCode());
            if (encryResult.getResultCode() != 0) {
                String encryptError = "CUPCardIdentifier indentifyCUPCard  encrypte failed. resultCode=" + encryResult.getResultCode();
                // The result code comes from mapAssociationResultCode, given 10010401, the
                // converted code and both raw codes. The card name joins the scene prefix and the
                // standard code.
                retCard.setResultCode(CUPAssociationStartUpManager.getInstance().mapAssociationResultCode("10010401", retCard.convertResultCode(encryResult.getResultCode()), encryResult.getStandardCode(), encryResult.getResultCode()));
                retCard.setCardName(getScenePrefix() + encryResult.getStandardCode());
                retCard.setBankCode(encryResult.getErrorCode());
                retCard.setCardProcessId(encryptError);
                // With source-open-card value 1, a failed encryption ends the call here. Otherwise
                // the failure becomes cur_result and identification still runs, querying only the
                // petal channel.
                if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")) {
                    return retCard;
                }
                // the encryption failure is reported as the pay channel result
                cur_result = retCard;
            }
            // This check runs even after a non-zero code, so an empty encrypted string overwrites
            // that failure with -99 and card name suffix 09.
            if (StringUtil.isEmpty(encryResult.getEncryptedData(), true)) {
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + "indentifyCard, encryptedStr is illegal.", false);
                retCard.setResultCode(-99);
                retCard.setCardName(getScenePrefix() + "09");
                retCard.setCardProcessId("CUPCardIdentifier indentifyCUPCard indentifyCard, encryptedStr is illegal.");
                if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")) {
                    return retCard;
                }
                cur_result = retCard;
            }
            // From here on, the encrypted value is sent as pan or cipheredPan in place of the
            // plain number.
            aidOrg = encryResult.getEncryptedData();
        }
        // noConsent is true only while there is no earlier result, which lets checkConvergence add
        // the pay or nopay channel.
        IdentifyBankCardResponse response = identifyBankCard(aidOrg, panSuffix, aidSuffix, cur_result == null, source);
        // Scenes 10010401 and 10030201 put 10010402 or 10030202 before the standard code; any
        // other scene uses the bare code.
        if ("10010401".equals(getScenePrefix())) {
            retCard.setCardName("10010402" + response.getStandardCode());
        } else if ("10030201".equals(getScenePrefix())) {
            retCard.setCardName("10030202" + response.getStandardCode());
        } else {
            retCard.setCardName(response.getStandardCode());
        }
        retCard.setAutoConfirm(response.isQrFlag());
        String response_code = BankCardServerUtil.getResponseCode(response);
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Identify bankcard by card server result(nfc.checkCard): " + response.returnCode + " " + response.getResultDesc() + ", originalCode " + response_code, false);
        // With an earlier result, the server's combination info is kept, but each pay or nopay
        // capacity takes that result's code and message. A missing info object or capacity list
        // starts empty.
        if (cur_result != null) {
            CombinationInfo config = response.getCombinationInfo();
            List<CombinationInfo.Capacity> capacities = new ArrayList<>();
            if (config == null) {
                config = new CombinationInfo();
            }
            // A non-empty list is the server object's own list, so the updates below change it in
            // place.
            if (!Util.isListEmpty(config.getCapacities())) {
                capacities = config.getCapacities();
            }
            boolean existHuaweiPayChannel = false;
            for (int i = 0; i < capacities.size(); i++) {
                if (TextUtils.equals(capacities.get(i).getChannel(), "pay") || TextUtils.equals(capacities.get(i).getChannel(), "nopay")) {
                    capacities.get(i).setCode("" + cur_result.getResultCode());
                    capacities.get(i).setMsg(cur_result.getCardProcessId());
                    existHuaweiPayChannel = true;
                }
            }
            // If no pay or nopay capacity exists, one marked unsupported is appended; whether it
            // is pay or nopay follows CommonUtil.isDeviceUnsupported().
            if (!existHuaweiPayChannel) {
                LogC.info(TAG, getSubProcessPrefix() + "Identify bankcard createNoSupportCapacity HuaweiPayChannel");
                capacities.add(createNoSupportCapacity(CommonUtil.isDeviceUnsupported() ? "pay" : "nopay"));
            }
            config.setCapacities(capacities);
            retCard.setCombinationInfo(config);
        } else {
            retCard.setCombinationInfo(response.getCombinationInfo());
        }
        // The protocol switch text becomes the petal status: "0" gives 0, while empty or
        // non-numeric text gives 1.
        try {
            int petalStatus = 1;
            if (!TextUtils.isEmpty(response.getProtocolSwitch())) {
                petalStatus = Integer.parseInt(response.getProtocolSwitch());
            }
            retCard.setPetalStatus(petalStatus);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "NumberFormatException ProtocolSwitch");
            retCard.setPetalStatus(1);
        }
        // Only returnCode 0 counts as success, and it returns before any error fields are set.
        if (response.returnCode == 0) {
            retCard.setResultCode(0);
            retCard.setIssuerId(response.getIssuerId());
            retCard.setBankCardType(response.getCardType());
            retCard.setCardSuffix(response.getLogo());
            retCard.setCardIdentity(response.getTncUrl());
            retCard.setPetalBound(response.isSupported());
            retCard.setToken2BankInfo(response.getIssuerInfo());
            LogC.infoWithFlag(TAG, "response.isSupportQr=" + response.isSupportQr(), false);
            retCard.setPinRequired(response.isSupportQr());
            return retCard;
        }
        retCard.setIssuerId(response.getIssuerId());
        retCard.setBankCardType(response.getCardType());
        retCard.setCardPrefix(panSuffix);
        // The switch below keys on this converted code, not the raw returnCode.
        retCard.setResultCode(retCard.convertErrorCode(BankCardServerUtil.getResponseCodeInt(response), response.getErrorInfo()));
        switch (retCard.getResultCode()) {
            case -99:
                errorDtl = errorDtl + ",unknown err,returnCode=" + response_code;
                break;
            case -16:
                errorDtl = errorDtl + ",failed to bind card more than 9 times, returnCode = " + response_code;
                break;
            case -15:
                errorDtl = errorDtl + ",exceed limit card num in union (20), returnCode = " + response_code;
                break;
            case -14:
                errorDtl = errorDtl + ",repeate bind card,the card has been associated, returnCode = " + response_code;
                break;
            case -11:
                errorDtl = errorDtl + ",card number is wrong,returnCode=" + response_code;
                break;
            case -4:
                errorDtl = errorDtl + ",unsupported card,returnCode=" + response_code;
                break;
            case -3:
                errorDtl = errorDtl + ",server overload 503,returnCode=" + response_code;
                break;
            case 900004:
                errorDtl = errorDtl + ",bank stop service,returnCode=" + response_code;
                break;
            case 999666:
                errorDtl = errorDtl + ",cloud server delete card failed, returnCode = " + response_code;
                break;
            // Codes without a case add no reason to the detail string and only write a log line.
            default:
                LogC.errorWithFlagRaw(TAG, "CUPCardOperator identifyCUPCard default.", false);
                break;
        }
        retCard.setBankCode(response.getErrorInfo().getErrorCode());
        retCard.setCardProcessId(errorDtl + "," + response.getResultDesc());
        retCard.setErrorInfo(response.getErrorInfo());
        return retCard;
    }

    /**
     * The capacity has only a channel and isSupport set to the string false.
     */
    public final CombinationInfo.Capacity createNoSupportCapacity(String channel) {
        CombinationInfo.Capacity unsupportCapacity = new CombinationInfo.Capacity();
        unsupportCapacity.setChannel(channel);
        unsupportCapacity.setIsSupport("false");
        return unsupportCapacity;
    }

    /**
     * cardEmail is sent as pan or cipheredPan (the encrypted number when encryption ran), and
     * lastCardNum is the four-character suffix. Sources 66 and 67 get neither version V1 nor a
     * combination query.
     */
    public final IdentifyBankCardResponse identifyBankCard(String cardEmail, String lastCardNum, String fullCardNo, boolean noConsent, int source) {
        IdentifyBankCardRequest request_info = new IdentifyBankCardRequest();
        if (!(source == 67 || source == 66)) {
            request_info.setVersion("V1");
        }
        request_info.setCheckType("false");
        request_info.setLastFourDigits(lastCardNum);
        request_info.setFullCardNo(fullCardNo);
        IdentifyBankCardResponse card;
        // When this returns true, the request adds the eSE CPLC, retry and card brand and goes to
        // the card server API. Otherwise the value goes as cipheredPan to BankCardNonPayServer.
        if (CommonUtil.isDeviceUnsupported()) {
            ESEApiFactory.createESEApi(this.context).setProcessPrefix(getProcessPrefix(), null);
            request_info.setCplc(ESEApiFactory.createESEApi(this.context).queryCplc());
            ESEApiFactory.createESEApi(this.context).resetProcessPrefix();
            List<String> checkConvergence = checkConvergence(cardEmail, noConsent);
            // When petal is the only channel queried, pan is sent as the literal text empty.
            if (checkConvergence.size() == 1 && checkConvergence.contains("petal")) {
                request_info.setPan("empty");
            } else {
                request_info.setPan(cardEmail);
            }
            request_info.setRetry(true);
            request_info.setCardBrand(StringUtil.parseIntOrDefault("11", 0));
            if (!(source == 67 || source == 66)) {
                request_info.setQueryCombination(checkConvergence);
            }
            card = this.bankCardServerApi.identifyBankCard(request_info);
        } else {
            request_info.setCipheredPan(cardEmail);
            if (!(source == 67 || source == 66)) {
                request_info.setQueryCombination(checkConvergence(cardEmail, noConsent));
            }
            card = new BankCardNonPayServer(this.context).identifyBankCard(request_info);
        }
        return card;
    }

    /**
     * Source-open-card value 3 gives [petal], and value 1 gives [pay] or [nopay]. Otherwise petal
     * is always added, preceded by pay or nopay only when result_value is non-empty and noConsent
     * is true; for example, a non-empty value with noConsent false gives [petal].
     */
    public final List<String> checkConvergence(String result_value, boolean noConsent) {
        LogC.info(TAG, "setCheckConvergence");
        List<String> combination = new ArrayList<>();
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "3")) {
            combination.add("petal");
        } else if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")) {
            combination.add(CommonUtil.isDeviceUnsupported() ? "pay" : "nopay");
        } else {
            if (!(StringUtil.isEmpty(result_value, true) || !noConsent)) {
                combination.add(CommonUtil.isDeviceUnsupported() ? "pay" : "nopay");
            }
            combination.add("petal");
        }
        LogC.info(TAG, "setCheckConvergence:" + combination.toString());
        return combination;
    }
}
