/*
 * Request body for opening QR codes, turned into JSON by Gson using each @SerializedName value
 * plus the fields inherited from the card server base request. Callers fill it through setters and
 * the class does no checks, so a field left unset stays null (or 0 for codeNumbers). Several JSON
 * keys differ from the Java names, so the annotation, not the field name, decides what the server
 * receives.
 */
package com.huawei.wallet.nfc.bankcard.qrcode.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.common.model.ApplyQrCodeRiskInfo;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeOpenRequest extends CardServerBaseRequest {
    /**
     * Public string constants declared for callers; no field of this class is set from them here.
     */
    public static final String COUPON_CHANNEL_UPLAN = "uplan";

    public static final String EMV_TYPE= "EMV";

    @SerializedName("aid")
    private String aid;

    @SerializedName("cardBrand")
    private String cardBrand;

    @SerializedName("cardRefId")
    private String cardRefId;

    @SerializedName("clientPass")
    private String clientPass;

    @SerializedName("clientPassType")
    private String clientPassType;

    @SerializedName("clientSign")
    private String clientSign;

    @SerializedName("clientVersion")
    private String clientVersion;

    /**
     * An int, so it always has a value and is sent as 0 when never set. The String fields differ:
     * Gson leaves them out while they are null under its default settings.
     */
    @SerializedName("codeNumbers")
    private int codeNumbers;

    @SerializedName("couponChannel")
    private String couponChannel;

    @SerializedName("couponId")
    private String couponId;

    @SerializedName("cplc")
    private String cplc;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("emvCode")
    private String emvCode;

    @SerializedName("hwMpanId")
    private String hwMpanId;

    /**
     * Sent as "mode"; unlike the task bean, which stores mode in taskId, here it has its own
     * field.
     */
    @SerializedName("mode")
    private String mode;

    /**
     * Sent as "issuerid"; both setQrCodeIssuerId and setQrCodeIssureId write this field, so either
     * spelling works and the later call wins.
     */
    @SerializedName("issuerid")
    private String qrCodeIssureId;

    /**
     * A String here, while the task bean keeps queryFlag as a boolean, so whoever copies it across
     * has to convert it.
     */
    @SerializedName("queryFlag")
    private String queryFlag;

    /**
     * Declared as ApplyQrCodeRiskInfo, though getRiskInfo hands it out as RiskInfo; the setter and
     * the constructor accept only the narrower type.
     */
    @SerializedName("riskInfo")
    private ApplyQrCodeRiskInfo riskInfo;

    @SerializedName("romVersion")
    private String romVersion;

    @SerializedName("rootInfo")
    private RootInfo rootInfo;

    @SerializedName("source")
    private String source;

    @SerializedName("teeId")
    private String teeId;

    @SerializedName("terminal")
    private String terminal;

    /**
     * Sent as "seid", a key that differs from the field name.
     */
    @SerializedName("seid")
    private String upSeID;

    /**
     * Sent as "virtualCardRefId", with the words in a different order than the field name; keep
     * the annotation when renaming.
     */
    @SerializedName("virtualCardRefId")
    private String virtualRefCardId;

    /**
     * Leaves riskInfo null until setRiskInfo is called.
     */
    public QrcodeOpenRequest() {
    }

    /**
     * Sets only riskInfo; every other field still needs its setter.
     */
    public QrcodeOpenRequest(ApplyQrCodeRiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public String getAid() {
        return aid;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getClientPass() {
        return clientPass;
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public String getClientSign() {
        return clientSign;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getCodeNumbers() {
        return codeNumbers;
    }

    public String getCouponChannel() {
        return couponChannel;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmvCode() {
        return emvCode;
    }

    public String getHwMpanId() {
        return hwMpanId;
    }

    public String getMode() {
        return mode;
    }

    public String getQrCodeIssureId() {
        return qrCodeIssureId;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    /**
     * Returns the stored ApplyQrCodeRiskInfo widened to RiskInfo, so callers see only the RiskInfo
     * view.
     */
    public RiskInfo getRiskInfo() {
        return riskInfo;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public RootInfo getRootInfo() {
        return rootInfo;
    }

    public String getSource() {
        return source;
    }

    public String getTeeId() {
        return teeId;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getUpSeID() {
        return upSeID;
    }

    public String getVirtualRefCardId() {
        return virtualRefCardId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCodeNumbers(int codeNumbers) {
        this.codeNumbers = codeNumbers;
    }

    public void setCouponChannel(String couponChannel) {
        this.couponChannel = couponChannel;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmvCode(String emvCode) {
        this.emvCode = emvCode;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Writes the same field as setQrCodeIssureId just below.
     */
    public void setQrCodeIssuerId(String qrCodeIssureId) {
        this.qrCodeIssureId = qrCodeIssureId;
    }

    public void setQrCodeIssureId(String qrCodeIssureId) {
        this.qrCodeIssureId = qrCodeIssureId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setRiskInfo(ApplyQrCodeRiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTeeId(String teeId) {
        this.teeId = teeId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUpSeID(String upSeID) {
        this.upSeID = upSeID;
    }

    public void setVirtualRefCardId(String virtualRefCardId) {
        this.virtualRefCardId = virtualRefCardId;
    }
}
