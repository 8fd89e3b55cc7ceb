/*
 * Holds the digitize call's fields: aid, cplc, nested card details, an accepted timestamp, an AES
 * key string and a locale. It also carries an index field that starts as "0".
 * MasterCardBankCardServer.digitize sends it and expects a DigitizeResponse back.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request;

import static com.huawei.wallet.business.bankcardmastercard.nfc.model.http.McServerCommanderConstants.WC_DIGITIZE;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

public class DigitizeRequest extends BaseRequest {
    @SerializedName(value = "aid")
    private String aid;
    @SerializedName(value = "huaweirsaIndex")
    private String huaweirsaIndex = "0";
    @SerializedName(value = "cplc")
    private String cplc;
    /**
     * McCardInfo is written as a nested JSON object under the key cardInfo.
     */
    @SerializedName(value = "cardInfo")
    private McCardInfo cardInfo;
    /**
     * Kept as a String, so the caller chooses its format. Nothing here parses or checks it.
     */
    @SerializedName(value = "acceptedTimestamp")
    private String acceptedTimestamp;
    /**
     * Stored and returned exactly as given. This class does no encoding or encryption of the
     * value.
     */
    @SerializedName(value = "aesKey")
    private String aesKey;
    @SerializedName(value = "locale")
    private String locale;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getHuaweirsaIndex() {
        return huaweirsaIndex;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAcceptedTimestamp() {
        return acceptedTimestamp;
    }

    public void setAcceptedTimestamp(String acceptedTimestamp) {
        this.acceptedTimestamp = acceptedTimestamp;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public McCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(McCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Returns WC_DIGITIZE, whose value is wc.digitize.
     */
    @Override
    public String getRequestCmd() {
        return WC_DIGITIZE;
    }
}
