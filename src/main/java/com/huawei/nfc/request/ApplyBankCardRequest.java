/*
 * Holds the inputs for a bank-card enrollment request and turns them into the JSON body sent under
 * the command nfc.cardRoll. getDataJson passes this object to createDataStr, which writes the
 * header, the fields shared by all modes, the risk info and the root info. It then calls
 * appendModeFields, which picks extra fields by spiMode: 13 adds the common card fields through
 * buildCommonJson, 15 adds the applet and enrollment fields, and any other value adds nothing. The
 * same spiMode is reported by getCommonRequestSpiMode, so it must be set before the request is
 * sent.
 */
package com.huawei.nfc.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.openapi.impl.UMPSInAppOperator;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.blockexp.BlockExpRequest;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyBankCardRequest extends BlockExpRequest {
    private String tokenId;
    private String termsId;
    private boolean showTips;
    private String issuerAppId;
    private String issuerAppData;
    private String childAccountIdToken;
    private int channelType;
    private String cardLastFour;
    private String aid;
    private int cardSourceType;
    private String cardHolderName;
    public static final String ERROR_CODE_CARD_EXISTS = "E0000103";
    public static final String TAG = "ApplyBankCardRequest";
    public static final String VALUE_00 = "00";
    public static final String VALUE_01 = "01";
    public static final String VALUE_04 = "04";
    public static final String VALUE_08 = "08";
    /**
     * Written as agreeFlag only in mode 13, through buildCommonJson.
     */
    public String agreeFlag;
    public String appletAid;
    public String bankChannelData;
    public String cardData;
    public String cardInfoJson;
    /**
     * Required: createDataStr returns null while this is null. Mode 13 and the non-bank-app path
     * of mode 15 serialize it as cardInfo.
     */
    public CipheredCardInfo cipheredCardInfo;
    public String coopInsUid;
    public String genChannel;
    public String inAppInfo;
    public String issuerIdForApplet;
    public String lastDigits;
    public String migrateCardId;
    public RiskInfo riskInfo;
    /**
     * Defaults to ACCEPTED and is written by createDataStr on every request, so callers set it
     * only to send something else.
     */
    public String tncStatus = "ACCEPTED";
    /**
     * In mode 13, true sends enrollType 00 and false sends 02.
     */
    public boolean supportQrFlag = true;
    /**
     * Selects the branch in appendModeFields and is returned by getCommonRequestSpiMode; left at
     * its default of 0 it adds no mode fields.
     */
    public int spiMode;
    public String cardId;
    public String applyChannel;
    public String enrollmentId;
    public String cardName;
    public String cardType;
    public boolean queryCombination;
    /**
     * Serialized with toJson when set; when null, rootInfo is sent as an empty string rather than
     * left out.
     */
    public RootInfo rootInfo;
    public String issuerId;
    public String jwtToken;

    public ApplyBankCardRequest() {
    }

    public ApplyBankCardRequest(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setIssuerIdForApplet(String issuerId) {
        this.issuerIdForApplet = issuerId;
    }

    public void setBankChannelData(String bankChannelData) {
        this.bankChannelData = bankChannelData;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    /**
     * Reports the same spiMode that chooses the JSON layout, so the base request and the body
     * agree on the mode.
     */
    @Override
    public int getCommonRequestSpiMode() {
        return getSpiMode();
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    /** The apply key an open-API caller hands over with the card (sent with mode-13 requests). */
    private String applyKey;

    public String getApplyKey() {
        return this.applyKey;
    }

    /** Sets the apply key. */
    public void setApplyKey(String applyKey) {
        this.applyKey = applyKey;
    }

    public void setCipheredCardInfo(CipheredCardInfo cipheredCardInfo) {
        this.cipheredCardInfo = cipheredCardInfo;
    }

    /**
     * Fills the mode-13 fields: cardBrand 11, enrollType from supportQrFlag, agreeFlag, teeId from
     * getVudidOrDeviceId on the shared context, and cardInfo from the ciphered card info. Optional
     * strings are added only when non-empty. supportQrFlag and agreeFlag are read from this object
     * and the rest from the request argument; both are the same object when reached from
     * getDataJson.
     */
    public final void buildCommonJson(ApplyBankCardRequest request, JSONObject dataStr) throws JSONException {
        dataStr.put("cardBrand", "11");
        LogC.infoWithFlag(TAG, "isSupportQr=" + this.supportQrFlag,false);
        dataStr.put("enrollType", this.supportQrFlag ? "00" : "02");
        dataStr.put("agreeFlag", this.agreeFlag);
        dataStr.put("teeId", PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
        // Not null when reached through createDataStr, which returns early otherwise.
        dataStr.put("cardInfo", request.getCipheredCardInfo().toJSONObject());
        if (!TextUtils.isEmpty(request.getGenChannel())) {
            dataStr.put("genChannel", request.getGenChannel());
        }
        if (!TextUtils.isEmpty(request.getCoopInsUid())) {
            dataStr.put("coopInsUid", request.getCoopInsUid());
        }
        if (!TextUtils.isEmpty(request.getCardData())) {
            dataStr.put("cardData", request.getCardData());
        }
        if (!TextUtils.isEmpty(request.getApplyKey())) {
            dataStr.put("applyKey", request.getApplyKey());
        }
        if (!TextUtils.isEmpty(request.getHuaweiRsaIndex())) {
            dataStr.put("huaweirsaIndex", request.getHuaweiRsaIndex());
        }
        // aesKey is added under the same condition as huaweirsaIndex, so the two keys appear
        // together or not at all.
        if (!TextUtils.isEmpty(request.getHuaweiRsaIndex())) {
            dataStr.put("aesKey", request.getAesKey());
        }
        if (!TextUtils.isEmpty(request.getCardName())) {
            dataStr.put("cardName", request.getCardName());
        }
        // These five values are written with no emptiness check, unlike the optional strings
        // above.
        dataStr.put("caller", request.getCaller());
        dataStr.put("enhanceAvail", request.getEnhanceAvail());
        dataStr.put("blockEnhance", request.getBlockEnhance());
        // Copies the phone numbers one by one into a JSON array; when Util.isListEmpty reports the
        // list empty, simPhoneNo is left out.
        if (!Util.isListEmpty(request.getSimPhoneNo())) {
            JSONArray jObj = new JSONArray();
            for (String phoneNo : request.getSimPhoneNo()) {
                jObj.put(phoneNo);
            }
            dataStr.put("simPhoneNo", jObj);
        }
        dataStr.put("securePhoneNo", request.getSecurePhoneNo());
        dataStr.put("sessionId", request.getSessionId());
    }

    public void setCardInfoJson(String cardInfoJson) {
        this.cardInfoJson = cardInfoJson;
    }

    public void setGenChannel(String openPath) {
        this.genChannel = openPath;
    }

    public void setInAppInfo(String inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public void setSpiMode(int spiMode) {
        this.spiMode = spiMode;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQrFlag = supportQr;
    }

    // Adds the fields that depend on the request's SPI mode
    public final void appendModeFields(ApplyBankCardRequest request, JSONObject dataStr) throws JSONException {
        // Example: 13 goes to buildCommonJson, 15 to the final branch, and 0 (the default) or any
        // other value only logs.
        int spiMode = request.getSpiMode();
        if (spiMode == 13) {
            buildCommonJson(request, dataStr);
        } else if (spiMode != 15) {
            LogC.infoWithFlag(TAG, "createDataStr mode default.",false);
        } else {
            // Mode 15 uses cardBrand 12 and writes every value without emptiness checks. Its
            // issuerid comes from issuerIdForApplet and replaces any issuerid that createDataStr
            // put earlier.
            dataStr.put("cardBrand", "12");
            dataStr.put("enrollmentId", request.getEnrollmentId());
            dataStr.put("huaweirsaIndex", request.getHuaweiRsaIndex());
            dataStr.put("aesKey", request.getAesKey());
            dataStr.put("appletAid", request.getAppletAid());
            dataStr.put("issuerid", request.getIssuerIdForApplet());
            dataStr.put("cardType", request.getCardType());
            dataStr.put("cardName", request.getCardName());
            dataStr.put("lastDigist", request.getLastDigits());
            // Bank-app callers send the cardInfoJson string wrapped in an object under cardInfo;
            // other callers send the ciphered card info object.
            if (UMPSInAppOperator.isBankApp(request.getCaller())) {
                dataStr.put("cardInfo", new JSONObject().put("cardInfo", request.getCardInfoJson()));
            } else {
                dataStr.put("cardInfo", request.getCipheredCardInfo().toJSONObject());
            }
            // caller and inAppInfo are added together, and only when the caller is non-empty.
            if (!TextUtils.isEmpty(request.getCaller())) {
                dataStr.put("caller", request.getCaller());
                dataStr.put("inAppInfo", request.getInAppInfo());
            }
        }
    }

    /**
     * Returns null when headerStr or the ciphered card info is missing, or when any put throws
     * JSONException; otherwise it returns the finished body. Shared fields are written first and
     * appendModeFields runs last, so a mode field with the same key, such as issuerid, overwrites
     * the earlier value.
     */
    public final JSONObject createDataStr(JSONObject headerStr, ApplyBankCardRequest request) {
        Object str;
        if (headerStr == null || request.getCipheredCardInfo() == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, "createDataStr headerStr : " + headerStr.toString(),true);
        JSONObject dataStr = new JSONObject();
        try {
            dataStr.put("header", headerStr);
            dataStr.put("cplc", request.getCplc());
            dataStr.put("applyChannel", request.getApplyChannel());
            if (!TextUtils.isEmpty(request.getBankChannelData())) {
                dataStr.put("bankChannelData", request.getBankChannelData());
            }
            dataStr.put("tsmChannel", 2);
            if (!TextUtils.isEmpty(request.getJwtToken())) {
                dataStr.put("jwtToken", request.getJwtToken());
            }
            if (!TextUtils.isEmpty(request.cardHolderName)) {
                dataStr.put("cardHolderName", request.cardHolderName);
            }
            dataStr.put("tncStatus", request.getTncStatus());
            // Current time in milliseconds as a decimal string, so two requests built in the same
            // millisecond share a requestId.
            dataStr.put("requestId", "" + System.currentTimeMillis());
            // riskInfo must be set: buildRiskJson calls toJasonString on it without a null check.
            dataStr.put("riskInfo", buildRiskJson(request.getRiskInfo()));
            if (request.getRootInfo() != null) {
                str = request.getRootInfo().toJson();
            } else {
                str = "";
            }
            dataStr.put("rootInfo", str);
            if (!TextUtils.isEmpty(request.getMigrateCardId())) {
                dataStr.put("migrateCardId", request.getMigrateCardId());
            }
            // Always written as a boolean, false unless setQueryCombination(true) was called.
            dataStr.put("queryCombination", request.isQueryCombination());
            if (!TextUtils.isEmpty(request.getIssuerId())) {
                dataStr.put("issuerid", request.getIssuerId());
            }
            appendModeFields(request, dataStr);
            return dataStr;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createDataStr, params invalid.",false);
            return null;
        }
    }

    /**
     * Starts from the risk info's own JSON. For a BankCardRiskInfo it adds deviceName and
     * fullDeviceNumber when non-empty, and deviceSIMNumber as the number of entries from
     * getFullSimNumber, which must not be null; for example, two SIM numbers give 2. Other
     * RiskInfo types are returned unchanged.
     */
    public JSONObject buildRiskJson(RiskInfo riskInfo) throws JSONException {
        JSONObject riskJson = riskInfo.toJasonString();
        if (riskInfo instanceof BankCardRiskInfo) {
            BankCardRiskInfo cardRiskInfo = (BankCardRiskInfo) riskInfo;
            if (!TextUtils.isEmpty(cardRiskInfo.getDeviceName())) {
                riskJson.put("deviceName", cardRiskInfo.getDeviceName());
            }
            if (!TextUtils.isEmpty(cardRiskInfo.getFullDeviceNumber())) {
                riskJson.put("fullDeviceNumber", cardRiskInfo.getFullDeviceNumber());
            }
            riskJson.put("deviceSIMNumber", cardRiskInfo.getFullSimNumber().size());
        }
        return riskJson;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAgreeFlag() {
        return this.agreeFlag;
    }

    public void setAgreeFlag(String agreeFlag) {
        this.agreeFlag = agreeFlag;
    }

    public String getIssuerIdForApplet() {
        return this.issuerIdForApplet;
    }

    public String getBankChannelData() {
        return this.bankChannelData;
    }

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCoopInsUid() {
        return this.coopInsUid;
    }

    /**
     * Builds the body from this object; the result is null in the cases described on
     * createDataStr.
     */
    @Override
    public JSONObject getDataJson(JSONObject headerStr) {
        return createDataStr(headerStr, this);
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    @Override
    public String getRequestCmd() {
        return "nfc.cardRoll";
    }

    public RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public RootInfo getRootInfo() {
        return this.rootInfo;
    }

    public String getTncStatus() {
        return this.tncStatus;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCoopInsUid(String coopInsUid) {
        this.coopInsUid = coopInsUid;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setQueryCombination(boolean queryCombination) {
        this.queryCombination = queryCombination;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardData() {
        return this.cardData;
    }

    public boolean isQueryCombination() {
        return this.queryCombination;
    }

    public CipheredCardInfo getCipheredCardInfo() {
        return this.cipheredCardInfo;
    }

    public String getCardInfoJson() {
        return this.cardInfoJson;
    }

    public String getGenChannel() {
        return this.genChannel;
    }

    public String getInAppInfo() {
        return this.inAppInfo;
    }

    public int getSpiMode() {
        return this.spiMode;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getJwtToken() {
        return this.jwtToken;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTermsId() {
        return termsId;
    }

    public void setTermsId(String termsId) {
        this.termsId = termsId;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public String getIssuerAppId() {
        return issuerAppId;
    }

    public void setIssuerAppId(String issuerAppId) {
        this.issuerAppId = issuerAppId;
    }

    public String getIssuerAppData() {
        return issuerAppData;
    }

    public void setIssuerAppData(String issuerAppData) {
        this.issuerAppData = issuerAppData;
    }

    public String getChildAccountIdToken() {
        return childAccountIdToken;
    }

    public void setChildAccountIdToken(String childAccountIdToken) {
        this.childAccountIdToken = childAccountIdToken;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /** The card holder's name, already encrypted by the caller; sent on its own when set. */
    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public int getCardSourceType() {
        return cardSourceType;
    }

    public void setCardSourceType(int cardSourceType) {
        this.cardSourceType = cardSourceType;
    }
}
