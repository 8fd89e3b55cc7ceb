/*
 * Applies for a card on behalf of a merchant flow and, when the server allows it, records the new
 * card in the TA card store. run refreshes the local card list, starts a lookup that matches saved
 * cards against cardNumHash, then builds an ApplyBankCardRequest from the ciphered cardInfo/pin
 * JSON and risk data and sends it to the card server. handleApplyResult and handleApplySuccess
 * sort the response into server failure, invalid virtual-card data, already downloaded, or
 * success; only a response with controlFlag false goes through addCardIntoTa. Each of these
 * outcomes ends an analytics scene and posts one result to resultTask. matchedCardHash and
 * matchedProductId are written by the lookup callback and read by buildTaCardInfo, so their effect
 * depends on whether that callback has run first.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.CheckInstallDataManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.bankcard.server.BankCardServerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述： 调用bankcard的服务申请银联卡，成功后将卡信息保存到TA
 */
public class MerchantApplyCupCardTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "MerchantApplyCupCardTask";

    /**
     * hash卡号
     */
    public String cardNumHash;

    /**
     * 发卡行
     */
    public String issuer;

    /**
     * 卡信息json，包含cardInfo和pin
     */
    public String cardInfoJson;

    /**
     * 卡类型
     */
    public int cardType;

    public final Context context;

    public final BankCardServerApi bankCardServer;

    /**
     * Receiver of the single final result; when null, notifyResult and notifyResultWithData do
     * nothing and the outcome is only logged and reported.
     */
    public HandleInstallCardResultTask resultTask;

    /**
     * 是否支持码付
     */
    public boolean supportQr;

    /**
     * Kept encrypted as read from the map and decrypted only when the request is built in
     * applyCupCard.
     */
    public String childAccountIdToken;

    /**
     * Filled in handleApplySuccess from the response's virtual card metadata, then used for the
     * download check, the result map and the success report.
     */
    public String virtualCardRefId;

    /**
     * Set by the cupSmsCheck callback only when a saved card's hashed number equals cardNumHash;
     * stays null otherwise.
     */
    public String matchedCardHash;

    /**
     * Product ID of the matched saved card; in buildTaCardInfo it replaces the server product ID
     * when non-empty.
     */
    public String matchedProductId;

    /**
     * Reads every input from paramMap by fixed keys; isSupportQr is unboxed from a Boolean, so the
     * map must contain that key.
     */
    public MerchantApplyCupCardTask(Context paramContext, Map paramMap, HandleInstallCardResultTask paramHandleInstallCardResultTask) {
        this.bankCardServer = new BankCardServer(paramContext);
        this.context = paramContext;
        this.resultTask = paramHandleInstallCardResultTask;
        this.issuer = ((String) paramMap.get("ISSUER"));
        this.cardInfoJson = ((String) paramMap.get("CARDINFO"));
        this.cardNumHash = ((String) paramMap.get("HASHCARDNUM"));
        String cardType1 = (String) paramMap.get("CARDTYPE");
        this.childAccountIdToken = ((String) paramMap.get("child_account_idToken"));
        // CARDTYPE "CREDIT" gives cardType 3 and "DEBIT" gives 2; any other value is only logged,
        // leaving cardType at its default 0, which is still sent to the server and risk info.
        if (TextUtils.equals(cardType1, "CREDIT")) {
            this.cardType = 3;
        } else if (TextUtils.equals(cardType1, "DEBIT")) {
            this.cardType = 2;
        } else {
            LogC.e("MerchantApplyCupCardTask", "error card.");
        }
        this.supportQr = ((Boolean) paramMap.get("isSupportQr"));
    }

    /**
     * The lookup is started before the application so its matched values can reach
     * buildTaCardInfo; the refresh comes first so the local card store is current for the later
     * hash and ref ID lookups.
     */
    @Override
    public void run() {
        Router.getCardInfoManager(this.context).refreshCards();
        cupSmsCheck();
        applyCupCard();
    }

    /**
     * <p/>
     * 1、调用bankcard的服务申请卡
     * 2、存储ta
     */
    public final void applyCupCard() {
        HianalyticsSceneInfo localHianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021005", this.issuer, BankHianalyticsUtil.getCommonInfo(this.context));
        // Step code is the scene ID with "001" appended, e.g. "Wallet_021005001".
        localHianalyticsSceneInfo.setSceneStepCode(localHianalyticsSceneInfo.getSceneId() + "001");
        localHianalyticsSceneInfo.setConvergenceType(ConvergenceUtil.getConvergenceMode(this.context));
        localHianalyticsSceneInfo.setCardType("" + this.cardType);
        BankHianalyticsUtil.reportStart(localHianalyticsSceneInfo);
        String cardInfo = "";
        String pin = "";

        // If cardInfoJson is malformed or lacks a key, the error is only logged and the missing
        // values stay empty strings; the request is still sent with them.
        try {
            JSONObject object = new JSONObject(this.cardInfoJson);
            cardInfo = object.getString("cardInfo");
            pin = object.getString("pin");
        } catch (JSONException e) {
            LogC.e("MerchantApplyCupCardTask", "get json error.");
        }
        // location may be null when the map has no such key; it is passed to the risk info
        // unchanged.
        Map<String, String> gis = BankCardCommonUtil.getGisInfo(this.context);
        String loc = gis.get("location");

        RiskInfo localRiskInfo = new BankCardRiskInfo(this.context, CaptureMethod.getCurrentMethod(), loc);
        localRiskInfo.setCardType(String.valueOf(this.cardType));
        localRiskInfo.setCardNumHash(this.cardNumHash);
        localRiskInfo.setRiskReasonCode(RiskControlUtil.getRiskReasonCode(this.context, ""));


        // Source type 13, channel "08" and enhanceAvail "FALSE" are fixed for every request built
        // here.
        ApplyBankCardRequest request = new ApplyBankCardRequest();
        request.setCplc(ESEApiFactory.createESEApi(this.context).getCplc());
        request.setCardSourceType(13);
        request.setApplyChannel("08");
        request.setCipheredCardInfo(new CipheredCardInfo(cardInfo, pin));
        request.setRiskInfo(localRiskInfo);
        request.setSupportQr(this.supportQr);
        request.setEnhanceAvail("FALSE");
        request.setChildAccountIdToken(CommonAegisAESManager.getInstance().decrypt(this.childAccountIdToken));
        // Synchronous server call; the response's result code, not an exception, decides the
        // outcome in handleApplyResult.
        ApplyBankCardResponse response = this.bankCardServer.applyBankCard(request);

        handleApplyResult(localHianalyticsSceneInfo, response);
    }

    /**
     * Checks the server result first, then the card data, and only then moves on to
     * handleApplySuccess.
     */
    private void handleApplyResult(HianalyticsSceneInfo paramHianalyticsSceneInfo, ApplyBankCardResponse paramBankcardCardsRollResponse) {
        int i = BankCardServerUtil.getResultCode(paramBankcardCardsRollResponse);
        LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "Apply cup card by card server result(nfc.cardRoll) " + paramBankcardCardsRollResponse.returnCode + "; " + paramBankcardCardsRollResponse.getResultDesc() + "; " + i, false);
        // Any non-zero code is a server failure: the analytics error code is "10010502" followed
        // by the standard code, and the code itself goes to resultTask with the server's
        // ErrorInfo.
        if (i != 0) {
            paramHianalyticsSceneInfo.setErrorCode("10010502" + paramBankcardCardsRollResponse.getStandardCode());
            paramHianalyticsSceneInfo.setResultDesc("Apply card failed for server returns" + paramBankcardCardsRollResponse.getResultDesc());
            paramHianalyticsSceneInfo.setServerCode(BankCardServerUtil.getServerResultCode(paramBankcardCardsRollResponse));
            BankHianalyticsUtil.reportEnd(paramHianalyticsSceneInfo);
            WalletHiAnalytics.reportEvent(0, "bankcard_union_cardroll_merchant", paramHianalyticsSceneInfo.toMap());
            notifyResult(i, null, null, paramBankcardCardsRollResponse.getErrorInfo());
            return;
        }
        // Block-list handling runs only for responses the server accepted.
        BlockExpUtil.handleBlockExp(paramBankcardCardsRollResponse, paramHianalyticsSceneInfo, "");
        // A control-flagged response skips the metadata check because it never reaches the TA
        // write; otherwise incomplete virtual or card metadata ends the flow with -99.
        if ((!paramBankcardCardsRollResponse.isControlFlag()) && (isVirtualCardInfoInvalid(paramBankcardCardsRollResponse))) {
            paramHianalyticsSceneInfo.setErrorCode("1001050224");
            paramHianalyticsSceneInfo.setResultDesc("Apply card successfully but virtual card info is error.");
            BankHianalyticsUtil.reportEnd(paramHianalyticsSceneInfo);
            WalletHiAnalytics.reportEvent(0, "bankcard_union_cardroll_merchant", paramHianalyticsSceneInfo.toMap());
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "apply cup card, virtual card info error..", false);
            notifyResult(-99, null, null, null);
            return;
        }
        // Clears this stored key only once the application has passed both checks.
        NFCPreferences.getInstance(this.context).remove("smsVweifyTime");
        handleApplySuccess(paramHianalyticsSceneInfo, paramBankcardCardsRollResponse);
    }

    /**
     * Three exits: the card already downloaded (report success without writing), the TA write or
     * control flag giving 0 (success with a data map), or a TA failure code.
     */
    private void handleApplySuccess(HianalyticsSceneInfo paramHianalyticsSceneInfo, ApplyBankCardResponse paramBankcardCardsRollResponse) {
        // Asks the financial API to refresh before any exit, so the refresh happens even when the
        // TA write later fails.
        ApiManager.getApi(FinancialApi.class).notifyRefresh(BankCardRefreshConstant.getRefreshType());
        Map<String, Object> map = new HashMap<String, Object>();
        String productId = "";
        // refId and productId go into the map only when their metadata is present; productId stays
        // "" otherwise.
        if (paramBankcardCardsRollResponse.getVirtualCardMetadata() != null) {
            this.virtualCardRefId = paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardRefId;
            map.put("refId", this.virtualCardRefId);
        }
        if (paramBankcardCardsRollResponse.getCardMetadata() != null) {
            productId = paramBankcardCardsRollResponse.getCardMetadata().getCardProductId();
            map.put("productId", productId);
        }

        // A TA card with this ref ID in status 1 or 2 counts as downloaded; see isCardDownloaded.
        boolean isDownloaded = isCardDownloaded(this.virtualCardRefId);
        if ((!paramBankcardCardsRollResponse.isControlFlag()) && (isDownloaded)) {
            paramHianalyticsSceneInfo.setServerCode("0");
            paramHianalyticsSceneInfo.setResultDesc("Apply card successfully.");
            paramHianalyticsSceneInfo.setSceneStepCode("0");
            paramHianalyticsSceneInfo.setErrorCode("0");
            BankHianalyticsUtil.reportEnd(paramHianalyticsSceneInfo);
            WalletHiAnalytics.reportEvent(0, "bankcard_union_cardroll_merchant", paramHianalyticsSceneInfo.toMap());
            LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "The card already download, return success.", false);
            notifyResult(0, productId, this.virtualCardRefId, null);
            return;
        }

        int i = 0;
        // Control-flagged responses are treated as success without touching the TA store.
        if (paramBankcardCardsRollResponse.isControlFlag()) {
            i = 0;
        } else {
            i = addCardIntoTa(paramBankcardCardsRollResponse);
            LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "Add cup card into TA end, result " + i, false);
        }
        if (i == 0) {
            // Stores the fixed value 500010 under this key on every successful path through here.
            NFCPreferences.getInstance(this.context).putInt("bankcard_open_enterance", 500010);
            paramHianalyticsSceneInfo.setErrorCode("0");
            paramHianalyticsSceneInfo.setServerCode("0");
            paramHianalyticsSceneInfo.setResultDesc("Apply card successfully.");
            paramHianalyticsSceneInfo.setSceneStepCode("0");
            BankHianalyticsUtil.reportEnd(paramHianalyticsSceneInfo);
            WalletHiAnalytics.reportEvent(0, "bankcard_union_cardroll_merchant", paramHianalyticsSceneInfo.toMap());
            NfcHianalyticsUtil.reportOpenCardSuccess(this.context, this.virtualCardRefId, this.issuer, productId);
            // The success map also carries controlFlag, blockCode and blockListSource as strings,
            // e.g. "false", for the result receiver.
            map.put("controlFlag", String.valueOf(paramBankcardCardsRollResponse.isControlFlag()));
            map.put("blockCode", String.valueOf(paramBankcardCardsRollResponse.getBlockCode()));
            map.put("blockListSource", String.valueOf(paramBankcardCardsRollResponse.getBlockListSource()));
            notifyResultWithData(i, map, null);
        } else {
            // The standard code here is whatever addCardIntoTa set on the response, e.g.
            // "1001050224" for bad metadata; the ErrorInfo code is the TA result, so -6 gives "-6"
            // and "save card info to se error  (-6)".
            paramHianalyticsSceneInfo.setErrorCode(paramBankcardCardsRollResponse.getStandardCode());
            paramHianalyticsSceneInfo.setResultDesc(paramBankcardCardsRollResponse.getResultDesc());
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode("" + i);
            errorInfo.setDescription("save card info to se error  (" + i + ")");
            BankHianalyticsUtil.reportEnd(paramHianalyticsSceneInfo);
            WalletHiAnalytics.reportEvent(0, "bankcard_union_cardroll_merchant", paramHianalyticsSceneInfo.toMap());
            notifyResult(i, null, null, errorInfo);
        }
    }

    /**
     * Returns 0 without writing when a card with the same number hash already exists, and -99
     * (with standard code "1001050224") when the virtual or card metadata is incomplete. Otherwise
     * it sets standard code "1001050001" and returns saveCardToTa's result.
     */
    private int addCardIntoTa(ApplyBankCardResponse paramBankcardCardsRollResponse) {
        if ((paramBankcardCardsRollResponse.getVirtualCardMetadata() == null) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardRefId, true)) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardNum, true))) {
            LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "addCardIntoTa virtualCardMetadata response error.", false);
            paramBankcardCardsRollResponse.setStandardCode("1001050224");
            paramBankcardCardsRollResponse.setResultDesc("virtualCardMetadata is error.");
            return -99;
        }
        String str = this.cardNumHash;

        TACardInfo TACardInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByCardNumHash(str);
        if (TACardInfo != null) {
            LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "apply cup card, but the card has existed in ta.", false);
            return 0;
        }
        if ((paramBankcardCardsRollResponse.getCardMetadata() == null) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getCardMetadata().getCardProductId(), true))) {
            LogC.info("MerchantApplyCupCardTask", getSubProcessPrefix() + "addCardIntoTa cardMetadata response error.", false);
            paramBankcardCardsRollResponse.setStandardCode("1001050224");
            paramBankcardCardsRollResponse.setResultDesc("cardMetadata is illegal");
            return -99;
        }
        TACardInfo = buildTaCardInfo(paramBankcardCardsRollResponse);
        paramBankcardCardsRollResponse.setStandardCode("1001050001");
        return saveCardToTa(TACardInfo);
    }

    /**
     * Maps TA exceptions to result codes: 0 on success, -6 when the card count limit is reached,
     * and -99 for every other failure, including a card that already exists.
     */
    private int saveCardToTa(TACardInfo TACardInfo) {
        // Sets the process prefix on the shared card manager before the add; resetProcessPrefix is
        // reached only when the add and the install-data record both succeed.
        WalletCardInfoManagerUtil.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);

        int i = -99;
        try {
            WalletCardInfoManagerUtil.getInstance(this.context).addCard(TACardInfo);
            // Records the ref ID with CheckInstallDataManager only after the TA add has returned
            // without an exception.
            CheckInstallDataManager.getInstance().putCardInfo(TACardInfo.getRefId());
            WalletCardInfoManagerUtil.getInstance(this.context).resetProcessPrefix();
            i = 0;
        } catch (WalletTaException.WalletTaCardAlreadyExistException paramBankcardTAInfo) {
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "WalletTaCardAlreadyExistException addCardIntoTa, card already exist", false);
        } catch (WalletTaException.WalletTaCardNumReachMaxException paramBankcardTAInfo) {
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "WalletTaCardNumReachMaxException addCardIntoTa, reach max exception", false);
            i = -6;
        } catch (WalletTaException.WalletTaBadParammeterException paramBankcardTAInfo) {
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "WalletTaBadParammeterException addCardIntoTa, bad param exception", false);
            i = -99;
        } catch (WalletTaException.WalletTaSystemErrorException paramBankcardTAInfo) {
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "WalletTaSystemErrorException addCardIntoTa, bad param exception", false);
            i = -99;
        } catch (Exception paramBankcardTAInfo) {
            LogC.error("MerchantApplyCupCardTask", getSubProcessPrefix() + "Exception addCardIntoTa, exception", false);
            i = -99;
        }
        return i;
    }

    /**
     * Assumes both card and virtual metadata are non-null, which addCardIntoTa has checked before
     * calling.
     */
    public final TACardInfo buildTaCardInfo(ApplyBankCardResponse paramBankcardCardsRollResponse) {
        TACardInfo TACardInfo = new TACardInfo();
        TACardInfo.setCreateTime(System.currentTimeMillis());
        TACardInfo.setCardGroupType(1);
        TACardInfo.setIssuerId(this.issuer);
        TACardInfo.setCardType(this.cardType);
        TACardInfo.setCardNumHash(this.cardNumHash);
        TACardInfo.setLastDigits(paramBankcardCardsRollResponse.getCardMetadata().getLastDigits());
        TACardInfo.setVirtualCardRefId(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardRefId);
        TACardInfo.setVirtualCardNumSuffix(BankCardCommonUtil.getCardNumSuffix(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardNum));
        String productId = paramBankcardCardsRollResponse.getCardMetadata().getCardProductId();
        // If the lookup matched this card's hash, the card source becomes "2" and a non-empty
        // matched product ID overrides the server's. For example, a server product "P1" with a
        // matched "P2" gives "P2", and without a match it stays "P1".
        if ((this.matchedCardHash != null) && (this.matchedCardHash.length() > 0) && (!TextUtils.isEmpty(this.cardNumHash)) && (!TextUtils.isEmpty(this.matchedCardHash)) && (this.matchedCardHash.equals(this.cardNumHash))) {
            LogC.info("MerchantApplyCupCardTask", "card is huaweicard", false);
            TACardInfo.setCardSource("2");
            if (!TextUtils.isEmpty(this.matchedProductId)) {
                productId = this.matchedProductId;
            }
        }
        TACardInfo.setProductId(productId);
        // Group type 1 and status 98 are fixed values set on every card built here.
        TACardInfo.setCardStatus(98);
        LogC.error("MerchantApplyCupCardTask", "isSupportQr" + this.supportQr, false);
        TACardInfo.setSupportQr(this.supportQr);
        return TACardInfo;
    }

    public void notifyResult(int paramInt, String paramString1, String paramString2, ErrorInfo paramErrorInfo) {
        if (this.resultTask != null) {
            this.resultTask.postResult(paramInt, paramString1, paramString2, paramErrorInfo);
        }
    }

    public void notifyResultWithData(int paramInt, Map paramMap, ErrorInfo paramErrorInfo) {
        if (this.resultTask != null) {
            this.resultTask.postResultWithMap(paramInt, paramMap, paramErrorInfo);
        }
    }

    /**
     * Returns true only when the TA store has a card with this ref ID whose status is 1 or 2; a
     * missing card or any other status gives false.
     */
    public boolean isCardDownloaded(String paramString) {
        boolean bolen = false;
        BaseCardInfo baseInfo = (TACardInfo) WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(paramString);
        if ((baseInfo != null) && (
                (1 == baseInfo.getCardStatus()) || (2 == baseInfo.getCardStatus()))) {
            bolen = true;
        }

        return bolen;
    }

    /**
     * Loads saved card settings and, in the callback, decrypts each encrypted number, hashes its
     * UTF-8 bytes with SHA-256 and compares the hash to cardNumHash. On a match it stores the hash
     * and the product ID; if several cards match, the last one wins.
     */
    public final void cupSmsCheck() {
        Router.getBaseHuaweiCardManager(this.context).queryCardInfo(this.context, "", new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> paramAnonymousList) {
                if ((paramAnonymousList != null) && (paramAnonymousList.size() > 0)) {
                    Iterator localIterator = paramAnonymousList.iterator();
                    while (localIterator.hasNext()) {
                        CardSettings localCardSettings = (CardSettings) localIterator.next();
                        if (localCardSettings != null) {
                            String cardNum = CommonAegisAESManager.getInstance().decrypt(localCardSettings.getEncryptNum());
                            try {
                                // UTF-8 is a charset every Java platform supports, so this catch
                                // only logs.
                                String hashCardNum = WhiteCardUtils.sha256(cardNum.getBytes("UTF-8"));
                                if ((!TextUtils.isEmpty(MerchantApplyCupCardTask.this.cardNumHash)) && (!TextUtils.isEmpty(hashCardNum)) && (hashCardNum.equals(MerchantApplyCupCardTask.this.cardNumHash))) {
                                    MerchantApplyCupCardTask.this.matchedCardHash = hashCardNum;
                                    MerchantApplyCupCardTask.this.matchedProductId = localCardSettings.getProductId();
                                }
                            } catch (UnsupportedEncodingException e) {
                                LogC.info("MerchantApplyCupCardTask", "cardNumHash getBytes UnsupportedEncodingException", false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True when any of these is missing or empty per StringUtil.isEmpty(..., true): virtual
     * metadata, virtual card number, virtual ref ID, card metadata or card product ID.
     */
    public final boolean isVirtualCardInfoInvalid(ApplyBankCardResponse paramBankcardCardsRollResponse) {
        boolean bolen = (paramBankcardCardsRollResponse.getVirtualCardMetadata() == null) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardNum, true)) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getVirtualCardMetadata().virtualCardRefId, true)) || (paramBankcardCardsRollResponse.getCardMetadata() == null) || (StringUtil.isEmpty(paramBankcardCardsRollResponse.getCardMetadata().getCardProductId(), true));

        return bolen;
    }
}
