/*
 * Serializable record of a card cutover: identity, city, issuer and status fields plus the results
 * of an eligibility check. The server-model constructor copies ten fields, parseReserved later
 * adds appCode and cardType from JSON text, and the check fields are filled only through setters
 * or direct writes. toString exposes just three fields, so the rest stay out of any log that
 * prints it.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ServerAccessCutoverInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * serialVersionUID is fixed, so serialized copies stay readable after field changes only as long
 * as that id is kept.
 */
public final class CutoverInfo implements Serializable {
    private static final String APP_CODE = "appCode";
    public static final String ERROR_CARD_NO = "cardnoError";
    public static final String ERROR_STATUS = "statusError";
    private static final String TAG = "CutoverInfo";
    private static final String VALUE_CARD_TYPE = "cardType";
    public static final String VALUE_TRUE = "true";
    private static final long serialVersionUID = -6018211789746129282L;
    /**
     * All data fields are public, so they can be written directly as well as through the setters.
     */
    public String allowFlag;
    public String appCode;
    public String bankName;
    public String cardId;
    public String cardName;
    public String cardStatus;
    public String cardType;
    public String cityCode;
    public String cityName;
    public String infoId;
    public String issuerId;
    public String statusCode;

    /**
     * Copies ten fields from the server model. appCode, cardType and the check fields are not
     * among them and stay null until parseReserved or their setters fill them. A null argument
     * throws NullPointerException at the first getter call.
     */
    public CutoverInfo(ServerAccessCutoverInfo serverAccessCutoverInfo) {
        setInfoId(serverAccessCutoverInfo.getInfoId());
        setCityName(serverAccessCutoverInfo.getCityName());
        setCardId(serverAccessCutoverInfo.getCardId());
        setAllowFlag(serverAccessCutoverInfo.getAllowFlag());
        setCityCode(serverAccessCutoverInfo.getCityCode());
        setIssuerId(serverAccessCutoverInfo.getIssuerId());
        setStatusCode(serverAccessCutoverInfo.getStatusCode());
        setCardName(serverAccessCutoverInfo.getCardName());
        setBankName(serverAccessCutoverInfo.getBankName());
        setCardStatus(serverAccessCutoverInfo.getCardStatus());
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getAppCode() {
        return this.appCode;
    }

    public String getInfoId() {
        return this.infoId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    /**
     * Reads appCode and cardType from JSON object text. For example,
     * {"appCode":"A1","cardType":"2"} sets both fields, while an absent key leaves its field as it
     * was. Empty or malformed text makes the constructor throw JSONException, which is caught and
     * logged, so no field changes. If reading appCode throws, cardType is never read. The log
     * records only whether the text was empty, not its content.
     */
    public void parseReserved(String reserved) {
        try {
            LogC.info(TAG, "reserved is empty:" + TextUtils.isEmpty(reserved));
            JSONObject jsonObject = new JSONObject(reserved);
            if (jsonObject.has(APP_CODE)) {
                this.appCode = jsonObject.getString(APP_CODE);
            }
            if (jsonObject.has(VALUE_CARD_TYPE)) {
                this.cardType = jsonObject.getString(VALUE_CARD_TYPE);
            }
        } catch (JSONException e) {
            LogC.info(TAG, "occur json exception");
        }
    }

    public String getAllowFlag() {
        return this.allowFlag;
    }

    public void setAllowFlag(String allowFlag) {
        this.allowFlag = allowFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Leaves every field null, to be filled by setters or parseReserved.
     */
    public CutoverInfo() {
    }

    /**
     * Prints only allowFlag, cityCode and cardName; the card id, issuer and all other fields are
     * left out.
     */
    @Override
    public String toString() {
        return "CutoverInfo{allow=" + this.allowFlag + ", cityCode='" + this.cityCode + '\'' + ", cardName='" + this.cardName + '\'' + '}';
    }

    /** The eligibility check of a cutover (virtualization): its order, result and limits. */
    public String sssd;
    /**
     * Neither constructor nor parseReserved touches these check fields; they change only through
     * their setters or direct writes.
     */
    public String cutoverOrderId;
    public String limit;
    public String checkResult;
    public String cutover;
    public String checkResultDesc;

    public String getSssd() {
        return this.sssd;
    }

    public void setSssd(String sssd) {
        this.sssd = sssd;
    }

    public String getCutoverOrderId() {
        return this.cutoverOrderId;
    }

    public void setCutoverOrderId(String cutoverOrderId) {
        this.cutoverOrderId = cutoverOrderId;
    }

    public String getLimit() {
        return this.limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getCheckResult() {
        return this.checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCutover() {
        return this.cutover;
    }

    public void setCutover(String cutover) {
        this.cutover = cutover;
    }

    public String getCheckResultDesc() {
        return this.checkResultDesc;
    }

    public void setCheckResultDesc(String checkResultDesc) {
        this.checkResultDesc = checkResultDesc;
    }
}
