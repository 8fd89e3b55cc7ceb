/*
 * Carries one bank card record from a combination reply: identifiers for the card, issuer, device
 * and tokens, its status and timestamp as text, and lists of capacities, channels, instances and
 * extra bind card info. The list element types come from the shared financial-common combination
 * models. Every member is a plain field with a getter and setter, and nothing is parsed, checked
 * or derived here. Each value is exactly what the JSON mapping or a caller stored.
 */
package com.huawei.wallet.bankcard.server.response.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CombinationBankCardInfo {

    /**
     * Each string field below stays null until a setter or a reply key fills it.
     */
    private String aid;

    private String bankIssuerId;

    /**
     * The four list fields keep the reference they are given. A getter returns that same list
     * object, so edits made through it change this record.
     */
    private List<BindExtraCardInfo> bindExtraCardInfoList;

    private String bindType;

    /**
     * Capacity and Instance are nested types of CombinationInfo, so this record shares element
     * types with the combination model.
     */
    private List<CombinationInfo.Capacity> cardCapacities;

    private List<BindChannel> cardChannels;

    /**
     * Kept as a string flag; its values are not interpreted in this class.
     */
    private String cardFullNoFlag;

    /**
     * Stored exactly as given; this class applies no masking or formatting.
     */
    private String cardNumber;

    private String cardRefId;

    private String cardType;

    private String cplc;

    private String deviceId;

    /**
     * Gson reads and writes this field under the key "hwMpanId", with a lower-case m, while the
     * Java name and accessors use "hwMPanId". Renaming the field leaves the JSON key unchanged;
     * editing the annotation changes it.
     */
    @SerializedName(value = "hwMpanId")
    private String hwMPanId;

    private List<CombinationInfo.Instance> instances;

    /**
     * issuerId, bankIssuerId and tokenTwoIssuerId are separate fields. Each accessor touches only
     * its own field, so setting one leaves the others as they were.
     */
    private String issuerId;

    /**
     * Held as raw text, so any time comparison must parse it outside this class.
     */
    private String lastModified;

    private String nfcDeletingRefId;

    private String productId;

    private String qrTokenId;

    private String spanRefId;

    /**
     * Kept as a string; this class defines no status constants.
     */
    private String status;

    private String terminal;

    private String tokenTwoIssuerId;

    private String walletCardId;

    public String getAid() {
        return aid;
    }

    public String getBankIssuerId() {
        return bankIssuerId;
    }

    public List<BindExtraCardInfo> getBindExtraCardInfoList() {
        return bindExtraCardInfoList;
    }

    public String getBindType() {
        return bindType;
    }

    public List<CombinationInfo.Capacity> getCardCapacities() {
        return cardCapacities;
    }

    public List<BindChannel> getCardChannels() {
        return cardChannels;
    }

    public String getCardFullNoFlag() {
        return cardFullNoFlag;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHwMPanId() {
        return hwMPanId;
    }

    public List<CombinationInfo.Instance> getInstances() {
        return instances;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getNfcDeletingRefId() {
        return nfcDeletingRefId;
    }

    public String getProductId() {
        return productId;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public String getSpanRefId() {
        return spanRefId;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTokenTwoIssuerId() {
        return tokenTwoIssuerId;
    }

    public String getWalletCardId() {
        return walletCardId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBankIssuerId(String bankIssuerId) {
        this.bankIssuerId = bankIssuerId;
    }

    /**
     * The parameter name differs from the field, but the given list is stored as
     * bindExtraCardInfoList.
     */
    public void setBindExtraCardInfoList(List<BindExtraCardInfo> extraCardInfoList) {
        this.bindExtraCardInfoList = extraCardInfoList;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardCapacities(List<CombinationInfo.Capacity> cardCapacities) {
        this.cardCapacities = cardCapacities;
    }

    public void setCardChannels(List<BindChannel> cardChannels) {
        this.cardChannels = cardChannels;
    }

    public void setCardFullNoFlag(String cardFullNoFlag) {
        this.cardFullNoFlag = cardFullNoFlag;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Writes the field that Gson maps to "hwMpanId".
     */
    public void setHwMPanId(String hwMPanId) {
        this.hwMPanId = hwMPanId;
    }

    public void setInstances(List<CombinationInfo.Instance> instances) {
        this.instances = instances;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setNfcDeletingRefId(String nfcDeletingRefId) {
        this.nfcDeletingRefId = nfcDeletingRefId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTokenTwoIssuerId(String tokenTwoIssuerId) {
        this.tokenTwoIssuerId = tokenTwoIssuerId;
    }

    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }
}
