/*
 * Applies for a card through a card server and records it in the TA, either as a new install or as
 * a migration from another device. run picks the path: a migration that needs no verification goes
 * through handleMigrateFlow and an enroll call, and every other case goes through
 * startInstallFlow. That flow encrypts the subclass's input, builds and sends an apply request,
 * validates the response and adds the card to the TA. Both paths report scene info to analytics
 * and notify the result through inherited methods. Unless the server sets a control flag (or, on
 * the apply path, asks for an enhance), they record the install time and wait for the download.
 * The fields refId, cardNumHash and matchedCardNum/matchedProductId are written during the flow
 * and read later, including by cleanUnstartedData, which nullifies the card on the server and then
 * in the TA.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalAggregationContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalExtra;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.CheckInstallDataManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.EventConvergence;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardEnrolResponse;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the plain input (getInputInfo), the request type and its sending
 * (buildApplyRequest, sendApplyRequest) and the analytics service id (getServiceId). context,
 * cardServer, notifyResult, notifyResultWithParams, notifyMigrateResult, waitForDownload and
 * isCardDownloaded are inherited, not declared here.
 */
public abstract class BaseInstallCupCardTask extends DownloadObserver implements Runnable {
    public static final String SEPARATOR = "|";
    /**
     * 安装卡片的信息.
     */
    public final OpenCardInfo openCardInfo;
    /**
     * 申请成功后返回的卡片refId.
     */
    public String refId;
    /**
     * 卡号哈希, 用于在ta里查询卡片.
     */
    public String cardNumHash;
    /**
     * 和标准化交互的的服务.
     */
    public final CUPService cupService;
    /**
     * Card number from a saved card setting whose decrypted number equals openCardInfo's service
     * code; it stays null when no setting matches.
     */
    public String matchedCardNum;
    /**
     * Product id of that matching card setting; buildTaCardInfo and buildMigrateTaCardInfo prefer
     * it over the server's product id when it is not empty.
     */
    public String matchedProductId;

    /**
     * 收集的个人信息(卡号).
     */
    public CollectedPersonalInfoBean cardNumCollectInfo;
    /**
     * 收集的个人信息(电话).
     */
    public CollectedPersonalInfoBean phoneCollectInfo;

    /**
     * Tag passed to every LogC call in this class; nothing here assigns it.
     */
    public String logTag;

    /**
     * The super call builds a new BankCardServer for the context, which the inherited cardServer
     * field is used for in requestNullifyCard.
     */
    public BaseInstallCupCardTask(Context context, OpenCardInfo openCardInfo, HandleInstallCardResultTask handleInstallCardResultTask, CUPCardOperatorApi cupCardOperatorApi) {
        super(context, handleInstallCardResultTask, cupCardOperatorApi, new BankCardServer(context));
        this.cupService = new CUPServiceImp(context);
        this.openCardInfo = openCardInfo;
    }

    /**
     * Entry point when the task runs; the branch taken decides whether the personal-info beans are
     * ever created.
     */
    @Override
    public void run() {
        // Starts the NFC push service, presumably the channel the later download result arrives
        // on.
        Router.getNFCPushServiceManager(context).start();
        // 先从卡面设置中找卡号一致的CardSet
        loadMatchedCardSettings();

        // Migration that needs no verification: the card is enrolled directly, without encrypting
        // input or sending an apply request.
        if (openCardInfo.getMigrateData() != null && !openCardInfo.getMigrateData().isNeedVerify()) {
            handleMigrateFlow();
        } else if (openCardInfo.getMigrateData() != null && openCardInfo.getMigrateData().isNeedVerify()) {
            // Migration that needs verification takes the normal apply flow; the migrate phone
            // ends up as the request's migrate card id.
            startInstallFlow(openCardInfo.getMigrateData().getPhone());
        } else {
            // Only a plain (non-migration) install creates the collect beans, so
            // handleApplyResponse records personal info only for this branch; in the other two
            // branches they stay null.
            cardNumCollectInfo = new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                    .type(CollectedPersonalInfoConstant.Type.BASIC_BANKCARD_ACCOUNT.getValue())
                    .scene(context.getString(R.string.personal_info_collect_scene_bind_bankcard))
                    .purpose(context.getString(R.string.personal_info_collect_purpose_bankcard_check_bin));
            phoneCollectInfo = new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.BASIC.getValue())
                    .type(CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue())
                    .scene(context.getString(R.string.personal_info_collect_scene_bind_bankcard))
                    .purpose(context.getString(R.string.personal_info_collect_purpose_send_sms));
            // A null phone number leaves the migrate card id on the request unset.
            startInstallFlow(null);
        }

    }

    /**
     * The callback hands the queried list to matchEncryptedCardNum.
     */
    private void loadMatchedCardSettings() {
        Router.getCardSettingsManager(context).queryCardSettings(context, nfcCardSettingsList -> matchEncryptedCardNum(nfcCardSettingsList));
    }

    /**
     * Compares every setting's decrypted number with the service code; the loop does not stop at a
     * match, so with several matches the last one in the list wins. An empty or null list, or no
     * match, leaves both matched fields untouched.
     */
    private void matchEncryptedCardNum(List<CardSettings> nfcCardSettingsList) {
        if (Util.isListEmpty(nfcCardSettingsList)) {
            return;
        }
        for (CardSettings cardSet : nfcCardSettingsList) {
            if (cardSet == null) {
                continue;
            }
            // Stored numbers are encrypted, so each one is decrypted before it can be compared.
            String decryptedCardNum = CommonAegisAESManager.getInstance().decrypt(cardSet.getEncryptNum());
            // An empty service code or a setting that fails to decrypt to a non-empty number is
            // skipped and can never count as a match.
            if (this.openCardInfo != null && !TextUtils.isEmpty(this.openCardInfo.getServiceCode()) && !TextUtils.isEmpty(decryptedCardNum)) {
                if (this.openCardInfo.getServiceCode().equals(decryptedCardNum)) {
                    matchedCardNum = decryptedCardNum;
                    matchedProductId = cardSet.getProductId();
                }
            }
        }
    }

    /**
     * Deletes the TA record for refId. Every failure, including a card that no longer exists, is
     * only logged, so cleanup never throws back to cleanUnstartedData.
     */
    private void removeUnstartedCardRecord(String refId) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).removeCard(refId);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.errorWithFlagRaw(logTag, "cleanUnstartedData WalletTaCardNotExistException", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(logTag, "cleanUnstartedData WalletTaSystemErrorException", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(logTag, "cleanUnstartedData Exception", false);
        }
    }

    /**
     * Three steps: get plain input, encrypt it, then apply. Each failing step reports and notifies
     * on its own, so the method simply returns.
     */
    public void startInstallFlow(String phoneNumber) {
        // 1.构建输入的明文信息
        String inputInfo = getInputInfo();
        // Blank input (whitespace only counts as empty here) stops the flow with -99 before
        // anything is encrypted or sent.
        if (StringUtil.isEmpty(inputInfo, true)) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "input info illegal.", false);
            notifyResult(-99, null, null, null);
            return;
        }

        // Built once and passed down through every later step, which each add their own codes
        // before reporting.
        HianalyticsSceneInfo sceneInfo = buildSceneInfo();

        // 2.标准化加密敏感信息.
        CUPEncryptResponse encryptResp = encryptInstallInfo(sceneInfo, inputInfo);
        // A null result means encryptInstallInfo has already reported and notified the failure, so
        // nothing more is done here.
        if (encryptResp == null) {
            return;
        }

        // 3.申请实体或虚拟卡
        buildAndSendRequest(phoneNumber, encryptResp, sceneInfo);
    }

    /**
     * Fills the apply request with risk, device and enhance data, then hands it to doApplyCard.
     */
    public final void buildAndSendRequest(String phoneNumber, CUPEncryptResponse encryptResponse, HianalyticsSceneInfo sceneInfo) {
        // Risk info is built from openCardInfo before the request exists, because the enhance
        // branch below reads its SIM number.
        BankCardRiskInfo riskInfo = buildRiskInfo();
        ApplyBankCardRequest request = buildApplyRequest(encryptResponse, sceneInfo);

        // A null request from the subclass ends the flow; no notification is sent from this
        // method.
        if (request == null) {
            return;
        }
        // On the verified migration path this carries the migrate data's phone; on a plain install
        // it is null and skipped.
        if (!TextUtils.isEmpty(phoneNumber)) {
            request.setMigrateCardId(phoneNumber);
        }

        // CPLC is read from the ESE API on every apply and attached unchanged.
        request.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
        request.setRiskInfo(riskInfo);
        // The enhance flag is sent as the strings "TRUE"/"FALSE". Only when the open scene
        // supports enhance are the SIM number (if present) and the account's security phone added.
        if (BlockExpUtil.isEnhanceSupported(this.openCardInfo.getScene())) {
            request.setEnhanceAvail("TRUE");

            if (!Util.isEmpty(riskInfo.getFullSimNumber())) {
                request.setSimPhoneNo(riskInfo.getFullSimNumber());
            }
            String securePhoneNo = AccountManager.getInstance().getAccountInfo2().getSecurityPhone();
            request.setSecurePhoneNo(securePhoneNo);

        } else {
            request.setEnhanceAvail("FALSE");
        }
        doApplyCard(request, sceneInfo);
    }

    /**
     * Adds session, card and token fields plus the encrypted phone and card data, sends the
     * request, and passes the response on for checking.
     */
    public final void doApplyCard(ApplyBankCardRequest request, HianalyticsSceneInfo sceneInfo) {
        // For open scenes "13", "14" and "15" combination info is never queried; every other scene
        // follows the account setting.
        if (TextUtils.equals("15", LogUploadOperator.getInstance(context).getOpenScene())
                || TextUtils.equals("13", LogUploadOperator.getInstance(context).getOpenScene())
                || TextUtils.equals("14", LogUploadOperator.getInstance(context).getOpenScene())) {
            request.setQueryCombination(false);
        } else {
            request.setQueryCombination(AccountComonUtil.isCombinationEnabled());
        }

        // The session id sent is the value openCardInfo returns from getCardStatus.
        request.setSessionId(this.openCardInfo.getCardStatus());
        fillRequestCardInfo(request);
        // The token is kept encrypted in openCardInfo and is decrypted only when it is placed on
        // the request.
        request.setJwtToken(CommonAegisAESManager.getInstance().decrypt(this.openCardInfo.getEncryptedToken()));

        // Phone and card number travel only inside cardData, which is AES-GCM encrypted with a key
        // and IV generated fresh for each call.
        final JSONObject cardObj = buildPhoneAndCardJson();
        String key = AES.generateKey();
        String ivKey = AES.generateIv();
        String cardDataStr = AesGcm.encrypt(cardObj.toString(), key, ivKey);
        // Key and IV are packed as "0-AES-" + key + ":" + iv (for key K and IV V: "0-AES-K:V") and
        // encrypted with the financial key, so the server can recover them to decrypt cardData.
        request.setAesKey(EncryptionUtil.encryptWithFinancialKey(new StringBuilder().append("0-AES-")
                .append(key)
                .append(":")
                .append(ivKey)
                .toString()));
        // Index "0" goes with the "0-" prefix of the packed key.
        request.setHuaweiRsaIndex("0");
        request.setCardData(cardDataStr);
        request.setRetry(true);
        // Sending is left to the subclass; the response is read directly, without a null check.
        ApplyBankCardResponse response = sendApplyRequest(request);
        // The response's enhance flag is recorded as "1" or "0" on the scene info before the
        // response is handled.
        sceneInfo.setEnhanceFlag(response.isEnhanceFlag() ? "1" : "0");
        handleApplyResponse(sceneInfo, response);
    }

    /**
     * 构建实体或虚拟卡申请风控信息.
     */
    public final BankCardRiskInfo buildRiskInfo() {
        // Phone number and card BIN come straight from openCardInfo.
        BankCardRiskInfo riskInfo = new BankCardRiskInfo(context, openCardInfo.getPhoneNumber(), openCardInfo.getCardBin());
        try {
            // The risk hash comes from WhiteCardUtils over the UTF-8 bytes of the service code,
            // not the SHA_256 digest used for TA lookups. Every Java platform supports UTF-8, so
            // the catch only logs.
            String cardNumHash = WhiteCardUtils.hashBytes(openCardInfo.getServiceCode().getBytes("UTF-8"));
            riskInfo.setCardNumHash(cardNumHash);
        } catch (UnsupportedEncodingException e) {
            LogC.infoWithFlag(logTag, "cardNumHash getBytes UnsupportedEncodingException", false);
        }
        // Card type is the open type converted to a string.
        riskInfo.setCardType(String.valueOf(openCardInfo.getOpenType()));
        // The reason code is worked out from the card face URL.
        String riskReasonCode = RiskControlUtil.getRiskReasonCode(context, openCardInfo.getCardFaceUrl());
        riskInfo.setRiskReasonCode(riskReasonCode);

        return riskInfo;
    }

    /**
     * cup请求存的卡信息构造.
     */
    public final void fillRequestCardInfo(ApplyBankCardRequest request) {

        // The issuer id sent is openCardInfo's card name.
        request.setCardType(String.valueOf(openCardInfo.getOpenType()));
        request.setIssuerId(openCardInfo.getCardName());
        // The card name is looked up as an issuer id in the local DB; when no issuer is stored,
        // the request keeps no card name.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(openCardInfo.getCardName());
        if (issuerInfoItem != null) {
            request.setCardName(issuerInfoItem.getIssuerName());
        }
    }

    /**
     * 把虚拟卡信息存到ta
     */
    public final int addVirtualCardIntoTa(ApplyBankCardResponse applyBankCardResponse) {
        // Missing virtual metadata, ref id or card number returns -99 and marks the response with
        // standard code 1001050224, which handleAddCardResult then reports.
        if (applyBankCardResponse.getVirtualCardMetadata() == null
                || StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId, true)
                || StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardNum, true)) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "addCardIntoTa virtualCardMetadata response illegal.", false);
            applyBankCardResponse.setStandardCode("1001050224");
            applyBankCardResponse.setResultDesc("virtualCardMetadata is illegal");
            return -99;
        }
        // TA cards are found by the SHA_256 digest of the service code.
        final String cardNumHash = SHA_256.digest(openCardInfo.getServiceCode(), null);
        TACardInfo existCard = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardInfoByCardNumHash(cardNumHash);
        // A card already in the TA counts as success (0) and no second record is written.
        if (existCard != null) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "apply cup card, but the card existed in ta.", false);
            return 0;
        }
        // The card metadata check comes after the existence check, so an existing card returns 0
        // even when the product id is missing.
        if (applyBankCardResponse.getCardMetadata() == null
                || StringUtil.isEmpty(applyBankCardResponse.getCardMetadata().getCardProductId(), true)) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "addCardIntoTa cardMetadata response illegal.", false);
            applyBankCardResponse.setStandardCode("1001050224");
            applyBankCardResponse.setResultDesc("cardMetadata is illegal");
            return -99;
        }
        // buildTaCardInfo also stores the hash in the cardNumHash field as a side effect.
        TACardInfo cupCardInfo = buildTaCardInfo(applyBankCardResponse);
        // The success standard code is set before saving, so it stays on the response even if
        // saveTaCard returns an error.
        applyBankCardResponse.setStandardCode("1001050001");

        // The result is saveTaCard's: 0, -6 or -99.
        return saveTaCard(cupCardInfo);
    }

    /**
     * Migration counterpart of addVirtualCardIntoTa. The existence check hashes the service code,
     * while the record it builds hashes encryptedCardNo.
     */
    public final int addMigrateCardIntoTa(MigrateCardEnrolResponse migrateApplicationResponse, String encryptedCardNo) {
        // As in addVirtualCardIntoTa, an existing card with this hash returns 0 and nothing is
        // written.
        final String cardNumHash = SHA_256.digest(openCardInfo.getServiceCode(), null);
        TACardInfo existCard = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardInfoByCardNumHash(cardNumHash);
        if (existCard != null) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "apply cup card, but the card existed in ta.", false);
            return 0;
        }

        // No metadata check here; handleMigrateFlow checks the response earlier unless the control
        // flag is set.
        return saveTaCard(buildMigrateTaCardInfo(migrateApplicationResponse, encryptedCardNo));
    }

    /**
     * 把卡信息存到ta.
     */
    public final int saveTaCard(TACardInfo taCardInfo) {
        // The process prefix is set before the add and always reset in finally, whether the add
        // succeeds or throws.
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).setProcessPrefix(getProcessPrefix(), null);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).addCard(taCardInfo);
            // The reference id is registered with CheckInstallDataManager only after addCard
            // succeeds.
            CheckInstallDataManager.getInstance().putCardInfo(taCardInfo.getReferenceId());
            return 0;
        } catch (WalletTaException.WalletTaCardAlreadyExistException ex) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "addCardIntoTa, card already exist", false);
        } catch (WalletTaException.WalletTaCardNumReachMaxException ex) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "addCardIntoTa, reach max exception", false);
            // Only the full-TA case gets its own code, -6; every other failure returns -99.
            return -6;
        } catch (WalletTaException.WalletTaBadParammeterException |
                WalletTaException.WalletTaSystemErrorException ex) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "addCardIntoTa, bad param exception", false);
        } catch (Exception ex) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "addCardIntoTa, exception", false);
        } finally {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).resetProcessPrefix();
        }

        return -99;
    }

    /**
     * The server's return code is the default result; when both refId and productId are set, the
     * TA add result replaces it.
     */
    public final void handleAddCardResult(HianalyticsSceneInfo sceneInfo, ApplyBankCardResponse response, Map<String, Object> params, String productId) {
        int ret = response.getReturnCode();
        // refId comes from the virtual metadata and productId from the card metadata, so both
        // being non-empty means the response carried both.
        if (!TextUtils.isEmpty(refId) && !TextUtils.isEmpty(productId)) { // 可能返回的virtualCardMetadata字段非法.
            ret = addVirtualCardIntoTa(response);
        }
        LogC.infoWithFlag(logTag, getSubProcessPrefix() + "Add cup card into TA end, result " + ret, false);
        ApiManager.getInstance(FinancialApi.class).isFinancialSupported(BankCardRefreshConstant.getRefreshType());
        // 0 leads to success handling; any other value is reported with the response's standard
        // code and description (for example 1001050224 set by addVirtualCardIntoTa) and notified
        // as is.
        if (ret == 0) {
            onAddCardSuccess(sceneInfo, response, ret, productId, params);
        } else {
            sceneInfo.setStandardCode(response.getStandardCode());
            sceneInfo.setErrorDesc(response.getResultDesc());

            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
            notifyResult(ret, null, null, null);
        }
    }

    /**
     * ret is always 0 when handleAddCardResult calls this.
     */
    public final void onAddCardSuccess(HianalyticsSceneInfo sceneInfo, ApplyBankCardResponse response, int ret, String productId, Map<String, Object> params) {
        // Petal guide flags are worked out only when the card opening came from convergence source
        // "1" or "4".
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "1")
                || TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            dealConvergenceChannels(response);
        }

        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());

        // Records refId, card name and product id for later analytics on this card.
        NfcHianalyticsUtil.setBankCardInfo(context, refId, openCardInfo.getCardName(), productId);
        // The caller is notified before waiting for the download starts.
        notifyResultWithParams(ret, params, null);
        // With a control flag or a needed enhance, the result is delivered without recording the
        // install time or waiting for a download.
        if (!response.isControlFlag() && !Boolean.parseBoolean(response.getNeedEnhance())) {
            BankCardCommonUtil.recordInstallTime(refId);
            waitForDownload(refId, productId);
        }
    }

    /**
     * 根据组合能力信息更新 GuidePetal 引导标志.
     */
    public final void dealConvergenceChannels(ApplyBankCardResponse response) {
        // Capacities are copied into a local list, so a missing combination info or capacity list
        // just means an empty loop.
        CombinationInfo combinationInfo = response.getCombinationInfo();
        List<CombinationInfo.Capacity> capacities = new ArrayList<>();
        if (combinationInfo != null && !Util.isListEmpty(combinationInfo.getCapacities())) {
            capacities.addAll(combinationInfo.getCapacities());
        }
        for (CombinationInfo.Capacity item : capacities) {
            // Only entries for the "petal" channel post an event; null or other entries are only
            // logged.
            if (item != null && TextUtils.equals(item.getChannel(), "petal")) {
                // Guide is shown only when the channel is supported ("true"), not yet signed
                // ("false") and the guide is not disabled. For example, support "true" with sign
                // "true" posts false.
                boolean isGoToPetal = TextUtils.equals(item.getIsSupport(), "true") &&
                        TextUtils.equals(item.getIsSign(), "false") && !AccountComonUtil.isPetalGuideDisabled();
                // A sticky post keeps only the latest event of this type, so with several petal
                // entries the last one decides.
                EventBus.getDefault().postSticky(new EventConvergence("isGuidePetalPay", isGoToPetal));
            } else {
                LogC.info(logTag, "dealWithConvengence other channel");
            }
        }
    }

    /**
     * Nullifies a card whose install did not finish: TA check and status update first, then a
     * server nullify, then deletion of the TA record.
     */
    @Override
    public void cleanUnstartedData(String refId) {
        LogC.infoWithFlag(logTag, "cleanUnstartedData change to nullified and request nullify.", false);

        // canNullifyCard can already mark the TA card as nullified (status 3) before the server is
        // asked.
        if (!canNullifyCard(refId)) {
            LogC.errorWithFlagRaw(logTag, "cleanUnstartedData ta is null or had been nullified.", false);
            return;
        }

        // Uploads an open-card log with marker "1", recording that no download push arrived.
        LogUploadOperator.getInstance(context).uploadOpenCardLog(openCardInfo.getCardName()
                , "1"
                , "InstallCupCardTask, does not receive download push!"
                , openCardInfo.getOpenType());

        // If CPLC cannot be read this returns -10 without contacting the server, and the TA record
        // is kept.
        CardServerBaseResponse cardServerBaseResponse = requestNullifyCard(refId);

        // The TA record is deleted only when the server reports success (0), so a failed nullify
        // leaves the local card in status 3.
        if (cardServerBaseResponse != null && cardServerBaseResponse.returnCode == 0) {
            // 删除TA侧数据库.
            removeUnstartedCardRecord(refId);
        }
    }

    /**
     * Decides whether the card for refId may be nullified and, when the TA holds it in any other
     * status, marks it status 3.
     */
    public final boolean canNullifyCard(String refId) {
        BaseCardInfo taCardInfo = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                .getCardInfoByRefId(refId);
        // With no card for this refId, the decision falls to any card with the same number hash.
        // The hash is the cardNumHash field, set only by buildTaCardInfo or
        // buildMigrateTaCardInfo.
        if (taCardInfo == null) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "taCardInfo is null ", false);
            // For example, a same-hash card in status 2 gives false and blocks the nullify; no
            // such card, or one in status 3, gives true.
            BaseCardInfo existCardSameHash = (TACardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .getCardInfoByCardNumHash(cardNumHash);
            // This branch returns without refreshing the card list.
            return existCardSameHash == null
                    || (existCardSameHash.getCardStatus() != 1
                    && existCardSameHash.getCardStatus() != 2);
        } else if (3 == taCardInfo.getCardStatus()) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "card status is nullified ", false);
            return true;
        } else {
            // Any status other than 3 is switched to 3 in the TA before the server nullify;
            // failures to do so are only logged and the method still returns true.
            markTaCardNullified(refId);
        }

        LogC.infoWithFlag(logTag, getSubProcessPrefix() + "updateTaCardInfo,WalletTaManager to update taCardInfo Success", false);
        // The bank card list is refreshed only after a status change here, not when the card was
        // already in status 3.
        Router.getCardInfoManager(context).refreshCardList("bankCard");
        return true;
    }

    /**
     * Sets the TA status of refId to 3, the value canNullifyCard treats as nullified; a missing
     * card or TA error is logged with a masked refId and not rethrown.
     */
    public final void markTaCardNullified(String refId) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardStatus(refId, 3);
        } catch (WalletTaException.WalletTaCardNotExistException taCardNotExistException) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "TaCardInfo allready deleted! Refid = "
                    + StringUtil.mask(refId), true);
        } catch (WalletTaException.WalletTaSystemErrorException wte) {
            LogC.errorWithThrowableFlag(logTag, getSubProcessPrefix() + "NullifyCupCardTask TaCardInfo err! Refid = "
                    + StringUtil.mask(refId), wte, true);
        } catch (WalletException wte) {
            LogC.errorWithFlagRaw(logTag, "NullifyCupCardTask WalletException err! ", true);
        }
    }

    /**
     * 请求解绑的实体或虚拟卡(unionpay).
     */
    public final NullifyCardResponse requestNullifyCard(String refId) {
        // Builds the nullify request only when CPLC is available.
        NullifyCUPCardRequest nullifyCUPCardRequest = new NullifyCUPCardRequest();
        NullifyCardResponse response;
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        if (StringUtil.isEmpty(cplc, true)) {
            response = new NullifyCardResponse();
            // -10 is a locally made code for a missing CPLC; no server call is made in that case.
            response.returnCode = -10;
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "nullify card, queryCplc is empty", false);
        } else {
            nullifyCUPCardRequest.setCplc(cplc);
            nullifyCUPCardRequest.setCardRefId(refId);
            // The source is fixed to "CleanSpace" for every nullify sent from here.
            nullifyCUPCardRequest.setSource("CleanSpace");
            // The response comes from the inherited cardServer, which the constructor passes to
            // the superclass as a new BankCardServer.
            response = cardServer.nullifyCupCard(nullifyCUPCardRequest);
        }

        return response;
    }

    /**
     * True only when migrate data exists and reports the card as already bound; without migrate
     * data it is always false. The value is logged for migration reporting.
     */
    @Override
    public boolean isWatchMoveIn() {
        boolean isWatchMoveIn = false;
        MigrateBankCardIntentData migrateBankCardIntentData = openCardInfo.getMigrateData();
        if (migrateBankCardIntentData != null) {
            isWatchMoveIn = migrateBankCardIntentData.isHasBound();
        }
        MigrateBindCardLogReportUtil.logInfo(logTag + ", isWatchMoveIn = " + isWatchMoveIn);
        return isWatchMoveIn;
    }

    /**
     * 获取需要加密的输入信息.
     */
    public abstract String getInputInfo();

    /**
     * 构建卡的信息.
     */
    public TACardInfo buildTaCardInfo(ApplyBankCardResponse applyBankCardResponse) {
        // Builds the TA record for an applied card; the caller has already checked that both
        // metadata objects and their ids are present.
        TACardInfo cupCardInfo = new TACardInfo();
        // The server's product id is the default; a matched card setting can replace it below.
        String productId = applyBankCardResponse.getCardMetadata().getCardProductId();
        // A card that matches a saved card setting, or a migration that needs SMS, gets activate
        // status 2. Its product id comes from the matched setting when one was found (for example
        // server "P1" and setting "P2" gives "P2"). A null matchedCardNum never equals the service
        // code.
        if (this.openCardInfo.getServiceCode().equals(matchedCardNum)
                || (openCardInfo.getMigrateData() != null && openCardInfo.getMigrateData().isNeedSms())) {
            cupCardInfo.setActivateStatus(2);
            if (!TextUtils.isEmpty(matchedProductId)) {
                productId = matchedProductId;
            }
        }

        // Creation time is the current wall-clock time in milliseconds.
        cupCardInfo.setCreateTime(System.currentTimeMillis());
        cupCardInfo.setCardGroupType(1);
        final String cardNumHash = SHA_256.digest(openCardInfo.getServiceCode(), null);
        // Stored on the task as well, so canNullifyCard can later find a same-number card by this
        // hash.
        this.cardNumHash = cardNumHash;
        cupCardInfo.setCardNumHash(cardNumHash);
        // The suffix is taken from the real card number, while the virtual number's suffix is
        // stored separately below.
        cupCardInfo.setCardNumSuffix(BankCardCommonUtil.getCardNumSuffix(openCardInfo.getServiceCode()));
        // The card list and detail show the last digits as the card's description.
        cupCardInfo.setCardDesc(cupCardInfo.getCardNumSuffix());
        cupCardInfo.setReferenceId(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId);
        // The TA manager finds a card, and keeps its order, by its reference.
        cupCardInfo.setCardId(cupCardInfo.getReferenceId());
        // Until its applet is installed (HandlePersonalizedTask sets its AID) the TA keeps the card
        // under its reference, as the token install keeps its card under an id of its own.
        cupCardInfo.setAid(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId);
        cupCardInfo.setVirtualCardNumSuffix(BankCardCommonUtil.getCardNumSuffix(applyBankCardResponse.getVirtualCardMetadata().virtualCardNum));
        cupCardInfo.setCardType(openCardInfo.getOpenType());
        cupCardInfo.setIssuerId(openCardInfo.getCardName());
        cupCardInfo.setProductId(productId);
        // Every new record starts in status 98; the AID also starts as the reference id.
        cupCardInfo.setStatus(98);
        LogC.infoWithFlag(logTag, "isSupportQr" + openCardInfo.isShowTips(), false);
        // Whether the card supports QR comes from openCardInfo's isShowTips.
        cupCardInfo.setSupportQr(openCardInfo.isShowTips());
        // Every new record is created with default select "1".
        cupCardInfo.setDefaultSelect("1");
        return cupCardInfo;
    }

    /**
     * Migration counterpart of buildTaCardInfo, built from the enroll response and the migrate
     * card number passed as token.
     */
    public final TACardInfo buildMigrateTaCardInfo(MigrateCardEnrolResponse migrateApplicationResponse, String token) {
        TACardInfo tacardInfo = new TACardInfo();
        String productId = migrateApplicationResponse.getCardInfo().getProductId();
        // Only a matched card setting sets activate status 2 here; a need for SMS does not.
        if (this.openCardInfo.getServiceCode().equals(matchedCardNum)) {
            tacardInfo.setActivateStatus(2);
            if (!TextUtils.isEmpty(matchedProductId)) {
                productId = matchedProductId;
            }
        }

        tacardInfo.setCreateTime(System.currentTimeMillis());
        tacardInfo.setCardGroupType(1);
        // Hash and suffix come from token, the migrate data's card number passed in by
        // handleMigrateResult, not from the service code.
        final String cardNumHash = SHA_256.digest(token, null);
        this.cardNumHash = cardNumHash;
        tacardInfo.setCardNumHash(cardNumHash);
        tacardInfo.setCardNumSuffix(BankCardCommonUtil.getCardNumSuffix(token));
        tacardInfo.setCardDesc(tacardInfo.getCardNumSuffix());
        // Unlike buildTaCardInfo, no AID is set from the reference here.
        tacardInfo.setReferenceId(migrateApplicationResponse.getVirtualCardInfo().getRefId());
        tacardInfo.setCardId(tacardInfo.getReferenceId());
        tacardInfo.setVirtualCardNumSuffix(BankCardCommonUtil.getCardNumSuffix(migrateApplicationResponse.getVirtualCardInfo().getCardNum()));
        tacardInfo.setCardType(openCardInfo.getOpenType());
        tacardInfo.setIssuerId(openCardInfo.getCardName());
        tacardInfo.setProductId(productId);
        tacardInfo.setStatus(98);
        // Migrated cards are always marked as supporting QR.
        tacardInfo.setSupportQr(true);
        tacardInfo.setDefaultSelect("1");
        return tacardInfo;
    }

    /**
     * 安全加密获取密文.
     */
    @Nullable
    public CUPEncryptResponse encryptInstallInfo(HianalyticsSceneInfo sceneInfo, String inputInfo) {
        // The process prefix is set only around encryptData and reset straight after.
        cupService.setProcessPrefix(getProcessPrefix(), null);
        CUPEncryptResponse response = cupService.encryptData(inputInfo);
        cupService.resetProcessPrefix();
        // The response is read without a null check.
        int responseCode = response.getResultCode();

        // A non-zero result is reported with standard code "10010501" plus the service's own code,
        // and the service's SEID as error code. The same non-zero result is passed to
        // notifyResult.
        if (responseCode != 0) {
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "encrypt info failed.", false);
            sceneInfo.setStandardCode("10010501" + cupService.getStandardCode());
            sceneInfo.setErrorCode(cupService.getSeid());
            sceneInfo.setErrorDesc("Encrypt info failed.");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
            notifyResult(responseCode, null, null, null);
            return null;
        }

        // A zero result with blank encrypted data is still a failure: standard code 1001050109 and
        // result -99.
        if (StringUtil.isEmpty(response.getEncryptedData(), true)) {
            LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "encrypt response illegal.", false);
            sceneInfo.setStandardCode("1001050109");
            sceneInfo.setErrorDesc("Encrypt info failed for encryptedStr is null");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
            notifyResult(-99, null, null, null);
            return null;
        }
        return response;
    }

    /**
     * May return null, which makes buildAndSendRequest stop without sending.
     */
    public abstract <T extends ApplyBankCardRequest> T buildApplyRequest(CUPEncryptResponse response, HianalyticsSceneInfo sceneInfo);

    /**
     * Its response is used directly by doApplyCard.
     */
    public abstract <T extends ApplyBankCardRequest> ApplyBankCardResponse sendApplyRequest(T request);

    public OpenCardInfo getOpenCardInfo() {
        return openCardInfo;
    }

    /**
     * 获取申请流程的serviceid.
     */
    public abstract String getServiceId();

    /**
     * Scene info is made from the subclass's service id, the card name and the entrance channel.
     */
    public final HianalyticsSceneInfo buildSceneInfo() {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo(getServiceId(), openCardInfo.getCardName(), BankHianalyticsUtil.getEntranceChannel(context));
        // The sub-event id is the event id with "001" appended, for example "E" gives "E001"; the
        // migrate shortcut later overwrites it with "0".
        sceneInfo.setSubEventId(sceneInfo.getEventId() + "001");
        sceneInfo.setSceneSource(ConvergenceUtil.getSceneSource(context));
        sceneInfo.setCardType(openCardInfo.getOpenType() + "");
        // initSceneInfo runs after source and card type are set.
        BankHianalyticsUtil.initSceneInfo(sceneInfo);
        return sceneInfo;
    }

    /**
     * Records collected personal info, maps the server's code, and stops on an error or an invalid
     * virtual card before prepareApplyResult.
     */
    public final void handleApplyResponse(HianalyticsSceneInfo sceneInfo, ApplyBankCardResponse response) {
        // The raw code is mapped through ErrorInfoUtil for this card; 0 after mapping means
        // success.
        int responseCode = BankCardServerUtil.getResponseCodeInt(response);
        LogC.infoWithFlag(logTag, getSubProcessPrefix() + "Apply cup card by card server result " + response.returnCode + " " + response.getResultDesc() + ", responseCode " + responseCode, false);

        int errorCode = ErrorInfoUtil.convertErrorCode(responseCode, openCardInfo);

        // Personal info is recorded only when the bean was created in run's plain-install branch
        // and the card number is present. The number is stored anonymized, with whether the server
        // call succeeded.
        if (cardNumCollectInfo != null && !TextUtils.isEmpty(openCardInfo.getServiceCode())) {
            CollectedPersonalAggregationContent aggregationContent = new CollectedPersonalAggregationContent()
                    .key(context.getString(R.string.personal_info_collect_key_bankcard_number))
                    .value(Anonymizer.b(openCardInfo.getServiceCode()));
            CollectedPersonalContent content = new CollectedPersonalContent().contentType(3)
                    .data(aggregationContent);

            CollectedPersonalExtra extra = new CollectedPersonalExtra().transferToServer(true)
                    .resultOfServerInterface(errorCode == 0);
            CollectedPersonalInfoOperator.getInstance()
                    .insertData(cardNumCollectInfo.content(content).extra(extra));
        }
        // The phone entry stores the anonymized value of openCardInfo.getCardFaceUrl, the same
        // value sent as phoneNo in the encrypted card data.
        if (phoneCollectInfo != null && !TextUtils.isEmpty(openCardInfo.getCardFaceUrl())) {
            CollectedPersonalAggregationContent phoneAggregationContent = new CollectedPersonalAggregationContent()
                    .key(context.getString(R.string.personal_info_collect_key_phone_number))
                    .value(Anonymizer.m(openCardInfo.getCardFaceUrl()));
            CollectedPersonalContent phoneContent = new CollectedPersonalContent().contentType(3)
                    .data(phoneAggregationContent);
            CollectedPersonalExtra phoneExtra = new CollectedPersonalExtra().transferToServer(true)
                    .resultOfServerInterface(errorCode == 0);
            CollectedPersonalInfoOperator.getInstance()
                    .insertData(phoneCollectInfo.content(phoneContent).extra(phoneExtra));
        }
        // The convergence choice is added only for open source "4".
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(), "4")) {
            sceneInfo.setConvergenceSelect(ConvergenceManager.getInstance().getConvergenceSelect());
        }
        // Error: standard code "10010502" plus the server's code, then notify the mapped code with
        // the server's error info.
        if (errorCode != 0) {
            sceneInfo.setStandardCode("10010502" + response.getStandardCode());
            sceneInfo.setErrorCode(BankCardServerUtil.getErrorCode(response));
            sceneInfo.setErrorDesc("Apply card failed for server returns" + response.getResultDesc());
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
            notifyResult(errorCode, null, null, response.getErrorInfo());
            return;
        }
        // Full metadata is required only when the card will be installed now; a control flag or a
        // needed enhance skips this check.
        if (!response.isControlFlag() && !Boolean.parseBoolean(response.getNeedEnhance())) {
            // Any of the five checks in isVirtualCardInvalid failing ends the flow with standard
            // code 1001050224 and -99.
            if (isVirtualCardInvalid(response)) {
                sceneInfo.setStandardCode("1001050224");
                sceneInfo.setErrorDesc("Apply card successfully but virtual card info is illegal");
                BankHianalyticsUtil.reportSceneInfo(sceneInfo);
                WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
                LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "apply cup card, virtual card info illegal.", false);
                notifyResult(-99, null, null, null);
                return;
            }
        }
        // Only a successful response with acceptable metadata gets here.
        prepareApplyResult(sceneInfo, response);
    }


    /**
     * Builds the plain JSON that doApplyCard encrypts into cardData.
     */
    public final JSONObject buildPhoneAndCardJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The phone number field is filled from getCardFaceUrl; payCardNo holds the service
            // code.
            jsonObject.put("phoneNo", openCardInfo.getCardFaceUrl());
            jsonObject.put("payCardNo", openCardInfo.getServiceCode());
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(logTag, "RuntimeException JSONObject error.", false);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(logTag, " JSONException JSONObject error.", false);
        }
        return jsonObject;
    }


    /**
     * True when any part needed for a TA record is missing: either metadata object, the virtual
     * ref id or number, or the product id (blank strings count as missing).
     */
    public final boolean isVirtualCardInvalid(ApplyBankCardResponse applyBankCardResponse) {
        if (applyBankCardResponse.getVirtualCardMetadata() == null) {
            return true;
        } else if (applyBankCardResponse.getCardMetadata() == null) {
            return true;
        } else if (StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardRefId, true)) {
            return true;
        } else if (StringUtil.isEmpty(applyBankCardResponse.getVirtualCardMetadata().virtualCardNum, true)) {
            return true;
        } else if (StringUtil.isEmpty(applyBankCardResponse.getCardMetadata().getCardProductId(), true)) {
            return true;
        }

        return false;
    }

    /**
     * Migration without verification: enrolls the card, checks the response, and either returns
     * early or adds it to the TA and waits for the download.
     */
    public final void handleMigrateFlow() {
        MigrateCardEnrolResponse migrateApplicationResponse = BankCardMigrateDataModel.migrateCardEnroll(openCardInfo, cupService);
        // A parsable code in error info overrides the return code; an unparsable one falls back to
        // the return code.
        int errorCode = migrateApplicationResponse.getReturnCode();
        if (migrateApplicationResponse.getErrorInfo() != null) {
            errorCode = StringUtil.parseIntOrDefault(migrateApplicationResponse.getErrorInfo().getErrorCode(), migrateApplicationResponse.getReturnCode());
        }
        // The mapped code is written back as the return code, and all later checks use it.
        migrateApplicationResponse.setReturnCode(ErrorInfoUtil.convertErrorCode(errorCode, openCardInfo));
        // Scene info is built after enrolling, so it exists for both the failure and the success
        // reports.
        HianalyticsSceneInfo sceneInfo = buildSceneInfo();

        // Any non-zero mapped code ends the flow in handleMigrateEnrollFailed.
        if (migrateApplicationResponse.getReturnCode() != 0) {
            handleMigrateEnrollFailed(migrateApplicationResponse, sceneInfo);
            return;
        }

        // With the control flag set the metadata is not checked, so refId and productId below may
        // stay null or empty.
        if (!migrateApplicationResponse.isControlFlag() && isMigrateResponseInvalid(migrateApplicationResponse)) {
            handleVirtualCardIllegal(sceneInfo);
            return;
        }
        // productId stays empty when the response has no card info.
        String productId = "";
        Map<String, Object> params = new HashMap<>();
        if (migrateApplicationResponse.getVirtualCardInfo() != null) {
            this.refId = migrateApplicationResponse.getVirtualCardInfo().getRefId();
            params.put("refId", refId);
        }
        if (migrateApplicationResponse.getCardInfo() != null) {
            productId = migrateApplicationResponse.getCardInfo().getProductId();
            params.put("productId", productId);
        }

        // Checked after refId is set, so it asks about the card just enrolled.
        boolean isAlreadyDownloaded = isCardDownloaded(this.refId);
        // A card that is already downloaded is reported as success at once, with no TA write and
        // no wait.
        if (!migrateApplicationResponse.isControlFlag() && isAlreadyDownloaded) {
            handleMigrateAlreadyDownloaded(sceneInfo, productId);
            return;
        }
        // Flags are added only on the full path, not to the early already-downloaded result.
        params.put("controlFlag", String.valueOf(migrateApplicationResponse.isControlFlag()));
        params.put("blockCode", String.valueOf(migrateApplicationResponse.getBlockCode()));
        params.put("blockListSource", String.valueOf(migrateApplicationResponse.getBlockListSource()));
        handleMigrateResult(migrateApplicationResponse, sceneInfo, productId, params);
    }

    /**
     * Same conditions as isVirtualCardInvalid, but for the enroll response: virtual info with ref
     * id and number, card info and product id.
     */
    public final boolean isMigrateResponseInvalid(MigrateCardEnrolResponse migrateApplicationResponse) {
        if (migrateApplicationResponse.getVirtualCardInfo() == null) {
            return true;
        }
        if (StringUtil.isEmpty(migrateApplicationResponse.getVirtualCardInfo().getRefId(), true) || StringUtil.isEmpty(migrateApplicationResponse.getVirtualCardInfo().getCardNum(), true)) {
            return true;
        }
        if (migrateApplicationResponse.getCardInfo() == null) {
            return true;
        }
        if (StringUtil.isEmpty(migrateApplicationResponse.getCardInfo().getProductId(), true)) {
            return true;
        }
        return false;
    }

    /**
     * Reports migration success for a card that is already on the device; notifyResult gets
     * productId and refId directly rather than a params map.
     */
    public final void handleMigrateAlreadyDownloaded(HianalyticsSceneInfo sceneInfo, String productId) {
        LogC.infoWithFlag(logTag, getSubProcessPrefix() + "The card already download, return success.", false);
        // Sub-event, standard and error codes are all "0" for this outcome.
        sceneInfo.setSubEventId("0");
        sceneInfo.setStandardCode("0");
        sceneInfo.setErrorCode("0");
        sceneInfo.setErrorDesc("migrate card successfully.");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll_migrate", sceneInfo.toLogMap());
        notifyResult(0, productId, refId, null);
    }

    /**
     * Reports an enroll response missing virtual card data, with standard code 1001100001, and
     * notifies -99.
     */
    public final void handleVirtualCardIllegal(HianalyticsSceneInfo sceneInfo) {
        LogC.errorWithFlagRaw(logTag, getSubProcessPrefix() + "apply cup card, virtual card info illegal.", false);
        MigrateBindCardLogReportUtil.reportApplyCard(getSubProcessPrefix() + "apply cup card, virtual card info illegal.");
        sceneInfo.setStandardCode("1001100001");
        sceneInfo.setErrorDesc("migrateCardEnroll request successfully, but virtual card info illegal.");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll_migrate", sceneInfo.toLogMap());
        notifyResult(-99, null, null, null);
    }

    /**
     * A failing enroll response may come without error info; the return code is used then.
     */
    public final void handleMigrateEnrollFailed(MigrateCardEnrolResponse migrateApplicationResponse, HianalyticsSceneInfo sceneInfo) {
        // Without error info, errorDesc is null and appears as the text "null"; for example return
        // code 5 gives "resultCode = 5:null".
        boolean hasErrorInfo = migrateApplicationResponse.getErrorInfo() != null;
        String errorDesc = hasErrorInfo ? migrateApplicationResponse.getErrorInfo().getErrorDesc() : null;
        LogC.info(logTag, "migrateCardEnroll request failed, resultCode = " + migrateApplicationResponse.getReturnCode());
        MigrateBindCardLogReportUtil.reportApplyCard("migrateCardEnroll request failed, resultCode = " + migrateApplicationResponse.getReturnCode()
                + ":" + errorDesc);
        sceneInfo.setErrorCode(hasErrorInfo ? migrateApplicationResponse.getErrorInfo().getErrorCode()
                : String.valueOf(migrateApplicationResponse.getReturnCode()));
        // Standard code is "10011001" plus the response's own standard code.
        sceneInfo.setStandardCode("10011001" + migrateApplicationResponse.getStandardCode());
        sceneInfo.setErrorDesc("migrateCardEnroll request failed, resultCode = " + migrateApplicationResponse.getReturnCode()
                + ":" + errorDesc);
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll_migrate", sceneInfo.toLogMap());
        notifyResult(migrateApplicationResponse.getReturnCode(), null, null, migrateApplicationResponse.getErrorInfo());
    }

    /**
     * Writes the migrated card to the TA and finishes the migration, waiting for the download
     * unless the control flag is set.
     */
    public final void handleMigrateResult(MigrateCardEnrolResponse migrateApplicationResponse, HianalyticsSceneInfo sceneInfo, String productId, Map<String, Object> params) {
        int ret = migrateApplicationResponse.getReturnCode();

        // ret is already 0 here, since handleMigrateFlow returns on any non-zero code; only a set
        // control flag skips the TA add.
        if (!migrateApplicationResponse.isControlFlag() && ret == 0) {
            // The migrate data's card number is what buildMigrateTaCardInfo hashes and takes the
            // suffix from.
            ret = addMigrateCardIntoTa(migrateApplicationResponse, openCardInfo.getMigrateData().getCardNo());
        }
        LogC.infoWithFlag(logTag, getSubProcessPrefix() + "Add cup card into TA end, result " + ret, false);

        // A TA failure (-6 or -99) is reported with standard code 1001100002 and its own code as
        // error code.
        if (ret != 0) {
            sceneInfo.setErrorCode(String.valueOf(ret));
            sceneInfo.setStandardCode("1001100002");
            sceneInfo.setErrorDesc("migrateCardEnroll request successfully, but add cup card into TA failed.");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll_migrate", sceneInfo.toLogMap());
            notifyResult(ret, null, null, null);
            return;
        } else {
            NfcHianalyticsUtil.setBankCardInfo(context, refId, openCardInfo.getCardName(), productId);
        }
        // Block details from the response are added to the scene info before the success report.
        BlockExpUtil.reportMigrateResult(migrateApplicationResponse, sceneInfo, "migrate card successfully.");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll_migrate", sceneInfo.toLogMap());
        // Both result callbacks fire, the params one first.
        notifyResultWithParams(ret, params, null);
        notifyMigrateResult(ret, null, false);
        // With the control flag set the flow ends after notifying; no petal event, install time or
        // download wait.
        if (migrateApplicationResponse.isControlFlag()) {
            return;
        }

        // The enroll response decides the petal guide directly, unlike the apply path, which works
        // it out in dealConvergenceChannels.
        EventBus.getDefault().postSticky(new EventConvergence("isGuidePetalPay", migrateApplicationResponse.isGuidePetalPay()));
        BankCardCommonUtil.recordInstallTime(refId);
        waitForDownload(refId, productId);
    }

    /**
     * Sets refId from the response and collects the values passed on to the success notification.
     */
    public final void prepareApplyResult(HianalyticsSceneInfo sceneInfo, ApplyBankCardResponse response) {
        Map<String, Object> params = new HashMap<>();
        String productId = "";
        if (response.getVirtualCardMetadata() != null) {
            // Assigned to the field, which handleApplyResult and the TA add read afterwards.
            refId = response.getVirtualCardMetadata().virtualCardRefId;
            params.put("refId", refId);
        }
        if (response.getCardMetadata() != null) {
            productId = response.getCardMetadata().getCardProductId();
            params.put("productId", productId);
        }
        // needEnhance and sessionId are put in as returned, possibly null; the flags are turned
        // into strings.
        params.put("needEnhance", response.getNeedEnhance());
        params.put("sessionId", response.getSessionId());
        params.put("controlFlag", String.valueOf(response.isControlFlag()));
        params.put("blockCode", String.valueOf(response.getBlockCode()));
        params.put("blockListSource", String.valueOf(response.getBlockListSource()));

        handleApplyResult(sceneInfo, response, params, productId);
    }

    /**
     * Routes a successful apply either to the TA add or, for a card already on the device,
     * straight to success.
     */
    public final void handleApplyResult(HianalyticsSceneInfo sceneInfo, ApplyBankCardResponse response, Map<String, Object> params, String productId) {
        // Asked before anything is written, using the refId just set by prepareApplyResult.
        boolean isAlreadyDownloaded = isCardDownloaded(refId);

        // Block results are reported for every response that gets here.
        BlockExpUtil.reportBlockResult(response, sceneInfo, "");

        // A control flag or needed enhance always goes to handleAddCardResult. Otherwise only a
        // card not yet downloaded does, and one already downloaded skips the TA add.
        if (response.isControlFlag() || Boolean.parseBoolean(response.getNeedEnhance()) || !isAlreadyDownloaded) {
            handleAddCardResult(sceneInfo, response, params, productId);
        } else {
            ApiManager.getInstance(FinancialApi.class).isFinancialSupported(BankCardRefreshConstant.getRefreshType());
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            WalletHiAnalytics.reportBiEvent(0, "bankcard_union_cardroll", sceneInfo.toLogMap());
            LogC.infoWithFlag(logTag, getSubProcessPrefix() + "The card already download, return success.", false);
            // Already downloaded: success 0 is notified with the same params, without waiting for
            // a download.
            notifyResultWithParams(0, params, null);
            return;
        }
    }
}
