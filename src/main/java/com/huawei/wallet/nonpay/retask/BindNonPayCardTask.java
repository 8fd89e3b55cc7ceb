/*
 * Runs one card-binding attempt for a non-payment card. The card fields are encrypted through the
 * UnionPay service, and a roll request is sent to the non-pay card server. When the server needs
 * neither control nor enhancement, the card is stored in the local card database. Everything reads
 * the three fields set in the constructor. run calls doCardRoll, which encrypts, builds the
 * request through buildCardRollRequest, checks the answer with checkApplyCardResponse, may call
 * addCardIntoTa, and ends in notifyResult or reportAndNotify, so each exit path hands one result
 * to the callback when one is set.
 */
package com.huawei.wallet.nonpay.retask;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.model.NonPayOpenCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPServiceImp;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.NonPayCipheredCardInfo;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.EventConvergence;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.request.NonPayCardRollRequest;
import com.huawei.wallet.npserver.BankCardNonPayServer;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one attempt's inputs in public fields; nothing resets them, so an instance is meant for a
 * single run.
 */
public class BindNonPayCardTask extends WalletProcessTrace implements Runnable
{
    public static final String TAG = "BindNonPayCardTask";

    /**
     * Delimiter placed between fields in both the encrypt payload and the account info; field
     * values are appended as they are, without escaping.
     */
    public static final String SEPARATOR = "|";

    public NonPayOpenCardInfo openCardInfo;

    public Context context;

    public InstallCardResultCallback callback;

    /**
     * Only stores the arguments; no work starts until run or doCardRoll is called, and callback
     * may be null because every use checks it.
     */
    public BindNonPayCardTask(Context context, NonPayOpenCardInfo openCardInfo,
            InstallCardResultCallback callback)
    {
        this.context = context;
        this.openCardInfo = openCardInfo;
        this.callback = callback;
    }

    /**
     * Turns the roll response into a result code: -99 for a null response, 0 when the parsed
     * return code is 0, otherwise whatever ErrorInfoUtil maps the code to for this bank name and
     * card type.
     */
    private int checkApplyCardResponse(ApplyBankCardResponse applyBankCardResponse)
    {
        if (applyBankCardResponse == null)
        {
            LogC.errorWithFlagRaw(TAG, "checkApplyCardResponse, response is illegal.", false);
            return -99;
        }

        // The code is read through BankCardServerUtil rather than the returnCode field, so this
        // mapping and doCardRoll's log line may use different sources.
        int returnCode = BankCardServerUtil.getResponseCodeInt(applyBankCardResponse);
        int result = 0;
        if (returnCode != 0)
        {
            OpenCardInfo info = new OpenCardInfo();
            info.setCardName(openCardInfo.getBankName());
            info.setOpenType(openCardInfo.getCardType());
            result = ErrorInfoUtil.checkApplyCardResponse(returnCode, info);
        }
        else
        {
            // Awards info is saved only on success, before any card is written to the database.
            LogUploadTask.saveResponseAwardsInfo("cup no pay apply car", applyBankCardResponse,
                    openCardInfo.getBankName());
        }

        return result;
    }

    /**
     * Produces four fields in the order card number, card type name, AID and card name, e.g.
     * "N|T|A|C"; buildCardRollRequest encrypts this with AES-GCM as the account info.
     */
    private String buildAccountInfo()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(openCardInfo.getCardNo());
        sb.append(SEPARATOR);
        sb.append(openCardInfo.getCardTypeName());
        sb.append(SEPARATOR);
        sb.append(openCardInfo.getAid());
        sb.append(SEPARATOR);
        sb.append(openCardInfo.getCardName());

        return sb.toString();
    }

    /**
     * Produces six fields (number, description, AID, name, type name, image), or seven when the
     * card type is 3, which appends the order id, e.g. "N|D|A|C|T|I|O". A null getter result is
     * appended as the text "null".
     */
    private String buildEncryptInfo()
    {
        StringBuilder paramInfoBuilder = new StringBuilder();
        paramInfoBuilder.append(openCardInfo.getCardNo());
        paramInfoBuilder.append(SEPARATOR);
        paramInfoBuilder.append(openCardInfo.getCardDesc());
        paramInfoBuilder.append(SEPARATOR);
        paramInfoBuilder.append(openCardInfo.getAid());
        paramInfoBuilder.append(SEPARATOR);
        paramInfoBuilder.append(openCardInfo.getCardName());
        paramInfoBuilder.append(SEPARATOR);
        paramInfoBuilder.append(openCardInfo.getCardTypeName());
        paramInfoBuilder.append(SEPARATOR);
        paramInfoBuilder.append(openCardInfo.getCardImage());
        if (openCardInfo.getCardType() == 3)
        {
            paramInfoBuilder.append(SEPARATOR);
            paramInfoBuilder.append(openCardInfo.getOrderId());
        }

        return paramInfoBuilder.toString();
    }

    /**
     * Failure reporting for doCardRoll; every caller passes null ids, so the map's productId and
     * refId values are null and only the code and optional ErrorInfo carry information.
     */
    private void notifyResult(int resultCode, String cardId, String issuerId, ErrorInfo errorInfo)
    {
        if (callback != null)
        {
            Map<String, String> cardInfo = new HashMap<String, String>();
            cardInfo.put("productId", cardId);
            cardInfo.put("refId", issuerId);

            callback.onInstallCardResult(resultCode, cardInfo, errorInfo);
        }
    }

    /**
     * Stores the bound card locally and returns 0 on success or on an existing card, and -99 on
     * bad metadata or a database error. On failure it also writes a standard code and description
     * into responseData, which doCardRoll then reports.
     */
    public final int addCardIntoTa(ApplyBankCardResponse responseData)
    {
        int resultCode = 0;
        // The virtual-card metadata is checked before the duplicate lookup, so a response without
        // it fails even when the card is already stored.
        if (responseData.getVirtualCardMetadata() == null
                || StringUtil.isEmpty(responseData.getVirtualCardMetadata().virtualCardRefId, true)
                || StringUtil.isEmpty(responseData.getVirtualCardMetadata().virtualCardNum, true))
        {
            LogC.debugWithFlag(TAG, getSubProcessPrefix()
                    + "addCardIntoTa virtualCardMetadata response illegal.", false);
            responseData.setStandardCode("1003030224");
            responseData.setResultDesc("virtualCardMetadata is illegal");

            return -99;
        }
        // Duplicates are found by the SHA-256 digest of the full card number; a match returns 0
        // and skips the insert, so binding the same card again counts as success. This happens
        // before the cardMetadata check below.
        String fpanDigest = SHA_256.digest(openCardInfo.getCardNo(), null);
        DBBankCardInfo dbBankCardInfo =
                (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(context).queryCardByReference(fpanDigest);
        if (dbBankCardInfo != null)
        {
            LogC.infoWithFlag(TAG, getSubProcessPrefix()
                    + "apply cup card, but the card existed in ta.fpanDigest: "
                    + Util.maskString(fpanDigest, 6), false);
            return 0;
        }
        if (responseData.getCardMetadata() == null
                || StringUtil.isEmpty(responseData.getCardMetadata().getCardProductId(), true))
        {
            LogC.debugWithFlag(TAG, getSubProcessPrefix()
                    + "addCardIntoTa cardMetadata response illegal.", false);
            responseData.setStandardCode("1003030224");
            responseData.setResultDesc("cardMetadata is illegal");

            return -99;
        }

        LogC.errorWithFlagRaw(TAG, "nonpay add card to db.", false);
        DBBankCardInfo bankCardInfo = new DBBankCardInfo();
        // The card id is the current millisecond time as text, and createTime reads the clock
        // again, so the two values can differ slightly.
        bankCardInfo.setCardId("" + System.currentTimeMillis());
        bankCardInfo.setCardListType(1);
        bankCardInfo.setFpanDigest(SHA_256.digest(openCardInfo.getCardNo(), null));
        bankCardInfo.setFpanMasked(BankCardCommonUtil.maskCardNum(openCardInfo.getCardNo()));
        bankCardInfo.setVirtualCardRefId(responseData.getVirtualCardMetadata().virtualCardRefId);
        bankCardInfo.setVirtualCardNumMasked(
                BankCardCommonUtil.maskCardNum(responseData.getVirtualCardMetadata().virtualCardNum));
        bankCardInfo.setCardType(openCardInfo.getCardType());
        bankCardInfo.setIssuerId(openCardInfo.getBankName());
        bankCardInfo.setProductId(responseData.getCardMetadata().getCardProductId());
        bankCardInfo.setStatus(0);
        bankCardInfo.setValid(true);
        bankCardInfo.setCreateTime(System.currentTimeMillis());
        bankCardInfo.setCardReferenceId(responseData.getCardMetadata().getCardReferenceId());
        // The success standard code is set before the insert and kept if the insert throws; only
        // the description changes in that case.
        responseData.setStandardCode("1003030001");
        try
        {

            WalletCardInfoManagerUtil.getInstance(context).addCard(bankCardInfo);
        }
        catch (WalletDBException walletDBException)
        {
            LogC.errorWithFlagRaw(TAG, "nonpay WalletDBException.", false);
            resultCode = -99;
            responseData.setResultDesc("Add card to db failed in WalletDBException");
        }
        catch (Exception exception)
        {
            LogC.errorWithFlagRaw(TAG, "nonpay Exception.", false);
            resultCode = -99;
            responseData.setResultDesc("Add card to db failed");
        }
        return resultCode;
    }

    /**
     * Acts only when the open-card source is "1" or "4". It posts one
     * EventConvergence("isGuidePetalPay", flag) on the default EventBus for each capacity whose
     * channel is "petal".
     */
    public final void dealWithConvergence(ApplyBankCardResponse responseData)
    {
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(),
                "1")
                || TextUtils.equals(
                        ConvergenceManager.getInstance().getSourceOpenCardOrDefault(),
                        "4"))
        {
            CombinationInfo combinationInfo = responseData.getCombinationInfo();
            // Copying into a new list lets a null CombinationInfo or empty capacity list give zero
            // loop passes, so no event is posted.
            List<CombinationInfo.Capacity> capacities = new ArrayList();
            if (combinationInfo != null
                    && !Util.isEmpty(combinationInfo.getCapacities()))
            {
                capacities.addAll(combinationInfo.getCapacities());
            }

            for (int i = 0; i < capacities.size(); i++)
            {
                if (TextUtils.equals(capacities.get(i).getChannel(),
                        "petal"))
                {

                    // Example: isSupport "true", isSign "false" and an adult account give true;
                    // isSign "true" or a child account give false. An event is still posted in
                    // both cases.
                    boolean isGuidePetal = TextUtils.equals(capacities.get(i).getIsSupport(),
                            "true")
                            && TextUtils.equals(capacities.get(i).getIsSign(),
                                    "false")
                            && !AccountComonUtil.isChildAccount();

                    EventBus.getDefault()
                            .post(new EventConvergence("isGuidePetalPay",
                                    isGuidePetal));
                }
                else
                {
                    LogC.info(TAG, "dealWithConvengence other channel");
                }
            }
        }
    }

    /**
     * Success path of doCardRoll, also reached when the server asked for control or enhancement
     * and no card was stored. It reports analytics, refreshes the card list and operator state,
     * then calls the callback with the server's return code and no ErrorInfo.
     */
    public final void reportAndNotify(ApplyBankCardResponse responseData, HianalyticsSceneInfo sceneInfo,
            String logInfo)
    {
        // The virtual-card ref id wins over the product id. Example: product "P1" and virtual ref
        // "R1" give "R1"; no virtual metadata gives "P1"; neither gives "".
        String refId = responseData.getCardMetadata() != null
                ? responseData.getCardMetadata().getCardProductId() : "";
        if (responseData.getVirtualCardMetadata() != null)
        {
            refId = responseData.getVirtualCardMetadata().virtualCardRefId;
        }
        Map<String, String> extendInfo = new HashMap<String, String>();
        extendInfo.put("refId", refId);
        // productId is sent as an empty string; the chosen id travels under refId, and the enhance
        // and control flags go into the map as text.
        extendInfo.put("productId", "");
        extendInfo.put("needEnhance", responseData.getNeedEnhance());
        extendInfo.put("sessionId", responseData.getSessionId());
        extendInfo.put("controlFlag", responseData.isControlFlag() + "");
        extendInfo.put("blockListSource", String.valueOf(responseData.getBlockListSource()));
        extendInfo.put("blockCode", String.valueOf(responseData.getBlockCode()));

        // The operation result becomes "001" for control or a non-zero code, empty for needEnhance
        // "true", and "0" otherwise, replacing the "001" doCardRoll set at the start.
        if (responseData.isControlFlag() || responseData.getReturnCode() != 0)
        {
            sceneInfo.setOperationResult("001");
        }
        else if (Boolean.parseBoolean(responseData.getNeedEnhance()))
        {
            sceneInfo.setOperationResult("");
        } else
        {
            sceneInfo.setOperationResult("0");
        }

        BlockExpUtil.reportBlockInfo(responseData, sceneInfo, logInfo);
        BankHianalyticsUtil.report(sceneInfo);
        WalletHiAnalytics.onEvent(0, "bankcard_union_nopay_cardroll", sceneInfo.getReportData());
        //  开卡成功，开卡带标签上报
        reportCardOpenResult(refId);
        //打点上报
        NfcHianalyticsUtil.reportCardAdded(context, refId, openCardInfo.getBankName(), "");

        Router.getCardInfoManager(context).refreshCardList("bankCard");
        BankCardServerLogic.getInstance(context).updateOperatorState();
        if (callback != null)
        {
            callback.onInstallCardResult(responseData.getReturnCode(), extendInfo, null);
        }

    }

    /**
     * A null refId is skipped, but an empty one is still looked up. The label report runs only
     * when the card is found locally, with the nickname flag true when the stored nickname value
     * is "1".
     */
    public final void reportCardOpenResult(String refId)
    {
        if (refId == null)
        {
            return;
        }
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(context).queryCardByRefId(refId);
        if (cardInfo != null)
        {
            boolean isShowNickName = TextUtils.equals(cardInfo.getCardNickname(), "1");
            NfcHianalyticsUtil.reportOpenCardLabel(context, "open_bankCard", isShowNickName);
        }
    }

    /**
     * 构造开卡请求对象
     *
     * @param cipheredCardInfo 加密后的卡信息
     * @param riskInfo 风控信息
     * @return 返回开卡请求对象
     */
    public final NonPayCardRollRequest buildCardRollRequest(NonPayCipheredCardInfo cipheredCardInfo,
            BankCardRiskInfo riskInfo)
    {
        // Fills the roll request from the card, risk info, device and account data; riskInfo must
        // be non-null when enhancement is on, because its SIM number is read there.
        NonPayCardRollRequest request = new NonPayCardRollRequest();

        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        request.setCipheredCardInfo(cipheredCardInfo);
        request.setRiskInfo(riskInfo);
        request.setRollMode(1);

        // A fresh key and IV are made for each request. They are wrapped as "0-AES-" + key + ":" +
        // IV under the financial key, e.g. key K and IV V give "0-AES-K:V". The account info below
        // is encrypted with that same pair.
        String aesKey = AES.generateKey();
        String aesIv = AES.generateIv();
        request.setAesKey(EncryptionUtil
                .encryptWithFinancialKey("0-AES-" + aesKey + ":" + aesIv));
        request.setHuaweiRsaIndex("0");
        request.setTerminal(Build.MODEL);
        // account info
        request.setAccountInfo(AesGcm.encrypt(buildAccountInfo(), aesKey, aesIv));
        request.setIssuerId(openCardInfo.getBankName());
        request.setRollRefId(context.getPackageName());
        // The phone number field is filled from the card description, the same value used for the
        // risk reason code in doCardRoll.
        request.setPhoneNo(openCardInfo.getCardDesc());
        request.setRequestToken(openCardInfo.getTradeNo());
        request.setSessionId(openCardInfo.getTransferToken());
        // The error code field of the open-card info is used here as the entrance type that
        // decides enhancement.
        int type = openCardInfo.getErrorCode();
        LogC.info(TAG, getProcessPrefix() + " entranceType " + type);
        // With enhancement on, the SIM number is added only when present, and the account's
        // security phone is always added. With it off, neither phone is sent.
        if (BlockExpUtil.isNotCode18(type))
        {
            request.setEnhanceAvail("TRUE");
            if (!Util.isEmpty(riskInfo.getFullSimNumber()))
            {
                request.setSimPhoneNo(riskInfo.getFullSimNumber());
            }
            request.setSecurePhoneNo(
                    AccountManager.getInstance().getAccountInfo2().getSecurityPhone());
        }
        else
        {
            request.setEnhanceAvail("FALSE");
        }
        String roleId = openCardInfo.getCardStatus();
        // The roll id is the card status field after Aegis decryption.
        request.setRollId(CommonAegisAESManager.getInstance().decryptAegisPersistentString(roleId));
        LogC.infoWithFlag(TAG, "isOperatingCloneAndOOBE:"
                + CloneOObeImMessageManager.getInstance().isOperatingCloneAndOOBE(), false);
        // The IM flag is set to false only during clone/OOBE; otherwise the request keeps its
        // default.
        if (CloneOObeImMessageManager.getInstance().isOperatingCloneAndOOBE())
        {
            request.setImFlag(false);
        }

        return request;
    }

    /**
     * Runs the whole bind on the calling thread. Steps are encrypt payload, encrypt optional app
     * id, build risk info and request, call the server, check the result, handle convergence,
     * store the card when allowed, then report.
     */
    public final void doCardRoll()
    {
        String paramInfo = buildEncryptInfo();

        if (StringUtil.isEmpty(paramInfo, true))
        {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "input info illegal.", false);
            notifyResult(-99, null, null, null);
            return;
        }

        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_023002",
                openCardInfo.getBankName(), BankHianalyticsUtil.getUserTag(context));
        // The scene starts as a failure ("001") so early-exit reports carry that result;
        // reportAndNotify overwrites it on success.
        sceneInfo.setEventId(sceneInfo.getEventId() + "001");
        sceneInfo.setOperationResult("001");
        sceneInfo.setOpenCardSource(ConvergenceUtil.getOpenCardSource(context));

        sceneInfo.setCardType(openCardInfo.getCardType() + "");

        BankHianalyticsUtil.reportStart(sceneInfo);

        CUPServiceImp service = new CUPServiceImp(context);
        service.setProcessPrefix(getProcessPrefix(), null);
        // The process prefix is set only around this call and reset right after, so logs from the
        // later appId encryption carry no prefix.
        CUPEncryptResponse encryptResponse = service.encryptData(paramInfo);
        service.resetProcessPrefix();
        int result = encryptResponse.getResultCode();
        // The convergence selection is recorded only for open-card source "4".
        if (TextUtils.equals(ConvergenceManager.getInstance().getSourceOpenCardOrDefault(),
                "4"))
        {
            sceneInfo.setConvergenceSelect(ConvergenceManager.getInstance().getConvergenceSelect());
        }

        if (result != 0)
        {
            // The error code is the fixed prefix joined to the service's standard code, e.g.
            // standard code "X" gives "10030301X". The callback gets the encryption result code
            // unchanged.
            sceneInfo.setErrorCode("10030301" + service.getStandardCode());
            sceneInfo.setErrorMessage(service.getErrorMsg());
            sceneInfo.setDescription("Encrypt cardinfo failed(app.cardRoll).");
            BankHianalyticsUtil.report(sceneInfo);
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "encrypt info failed.",
                    false);
            notifyResult(result, null, null, null);
            return;
        }

        if (StringUtil.isEmpty(encryptResponse.getEncryptedStr(), true))
        {
            sceneInfo.setErrorCode("1003030109");
            sceneInfo.setDescription("EncrytedStr is empty(app.cardRoll).");
            BankHianalyticsUtil.report(sceneInfo);
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "encrypt response illegal.",
                    false);
            notifyResult(-99, null, null, null);
            return;
        }

        String encriptedAppId = "";

        String appId = openCardInfo.getAppId();

        // The app id is encrypted only when non-empty; otherwise an empty string goes into the
        // ciphered card info.
        if (!StringUtil.isEmpty(appId, false))
        {
            encriptedAppId = service.encryptData(appId).getEncryptedStr();
        }

        NonPayCipheredCardInfo cipheredCardInfo = new NonPayCipheredCardInfo(encryptResponse.getEncryptedStr(),
                encriptedAppId);

        BankCardRiskInfo riskInfo = new BankCardRiskInfo(context,
                openCardInfo.getOpenCardUrl(), openCardInfo.getCardNoMasked());

        // If UTF-8 encoding fails, the hash is just left unset and the flow continues.
        try
        {
            riskInfo.setCardNumHash(WhiteCardUtils.sha256(openCardInfo.getCardNo().getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException unsupportedEncodingException)
        {
            LogC.infoWithFlag(TAG, "cardNumHash getBytes UnsupportedEncodingException",
                    false);
        }
        riskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(context, openCardInfo.getCardDesc()));

        riskInfo.setCardType(String.valueOf(openCardInfo.getCardType()));
        // build request
        NonPayCardRollRequest rollRequest = buildCardRollRequest(cipheredCardInfo, riskInfo);

        BankCardNonPayServer nonPayServer = new BankCardNonPayServer(context);
        // The roll response is used without a null check in the log lines below, before
        // checkApplyCardResponse runs.
        ApplyBankCardResponse rollResponse = nonPayServer.nonPayCardRoll(rollRequest);
        LogC.infoWithFlag(TAG, getSubProcessPrefix()
                + "Apply cup card by card server result(app.cardRoll) "
                + rollResponse.returnCode + " " + rollResponse.getResultDesc(),
                false);

        // Only the anonymized device id goes into this log text, which is also reused as the scene
        // description on failure.
        String strRollInfo = String.format(Locale.ENGLISH,
                "NonPay request app.cardRoll,deviceID %s, returncode %s, returndesc %s",
                StringUtil.anonymize(rollRequest.getDeviceId()), rollResponse.returnCode,
                rollResponse.getResultDesc());
        BaseHianalyticsUtil.reportLog(TAG, 2, strRollInfo);

        // get result code
        result = checkApplyCardResponse(rollResponse);
        // Convergence events are posted before the result check, so they go out for failed rolls
        // too.
        dealWithConvergence(rollResponse);
        if (result != 0)
        {
            // The roll error code is "10030302" followed by the response standard code; the
            // callback gets the mapped result plus the response's ErrorInfo.
            sceneInfo.setErrorCode("10030302" + rollResponse.getStandardCode());
            sceneInfo.setErrorMessage(rollResponse.getErrorInfo().getErrorMsg());
            sceneInfo.setDescription(strRollInfo);
            BankHianalyticsUtil.report(sceneInfo);
            notifyResult(result, null, null, rollResponse.getErrorInfo());
            return;
        }

        // The card is stored only when the server asks for neither control nor enhancement;
        // otherwise result stays 0 and the flow goes on to reportAndNotify without a database
        // write.
        if (!rollResponse.isControlFlag()
                && !Boolean.parseBoolean(rollResponse.getNeedEnhance()))
        {
            // add card to db
            result = addCardIntoTa(rollResponse);
        }
        LogC.infoWithFlag(TAG,
                getSubProcessPrefix() + "Add cup card into TA end, result " + result, false);

        // parse result
        if (result != 0)
        {
            // This branch is reached only from a failed addCardIntoTa, so the standard code and
            // description are the ones that method wrote.
            sceneInfo.setErrorCode(rollResponse.getStandardCode());
            sceneInfo.setDescription(strRollInfo + "," + rollResponse.getResultDesc());
            BankHianalyticsUtil.report(sceneInfo);

            notifyResult(result, null, null, null);
        }
        else
        {
            reportAndNotify(rollResponse, sceneInfo, strRollInfo);
        }
    }

    /**
     * Executor entry point; the whole flow, including the server call, runs on the thread that
     * calls run.
     */
    @Override
    public void run()
    {
        doCardRoll();
    }
}
