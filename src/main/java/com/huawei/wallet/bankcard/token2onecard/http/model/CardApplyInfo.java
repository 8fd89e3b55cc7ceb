package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

/**
 * 卡绑定信息
 */
@KeepNotProguard
public class CardApplyInfo extends WalletCloneCardsEntity implements Serializable {
    /**
     * 银联支持卡类型 10-扫码和NFC
     */
    public static final String UNION_CARD_SUPPORT_TYPE_10_QR_NFC = "10";

    /**
     * 银联支持卡类型 20-扫码和NFC
     */
    public static final String UNION_CARD_SUPPORT_TYPE_20_QR_NFC = "20";

    /**
     * 银联支持卡类型 00-仅扫码
     */
    public static final String UNION_CARD_SUPPORT_TYPE_10_QR_ONLY = "00";

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 消息存储id
     */
    private String hwMpanId;

    /**
     * 银联钱包卡信息引用id，server侧返回
     */
    private String span;

    /**
     * 序列号
     */
    private String sn;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 卡后四位（详情用）
     */
    private String lastDigits;

    /**
     * 请求的银行接口版本号
     */
    private String bankProtocolVersion;

    /**
     * 请求的银联接口版本号
     */
    private String upProtocolVersion;

    /**
     * 银行预留手机号
     */
    private String bankReservedMobile;

    /**
     * 支持卡类型
     */
    private String supportedCardType;

    /**
     * 卡板H5地址
     */
    private String cardProductUrl;

    /**
     * 卡index
     */
    private int cardIndex;

    /**
     * 创建卡信息
     */
    public CardApplyInfo() {
    }

    /**
     * 创建卡信息
     *
     * @param spanRefId span ref id
     * @param sn sn
     * @param issuerId issuer id
     * @param cardType card type
     */
    public CardApplyInfo(String spanRefId, String sn, String issuerId, int cardType) {
        // Only sn is kept in this class. spanRefId, issuerId and cardType go to the inherited
        // setters, so they are read back through WalletCloneCardsEntity, not through fields here.
        this.sn = sn;
        // spanRefId is stored apart from the span field of this class. This constructor leaves
        // span, hwMpanId and the other local fields null and cardIndex at 0.
        setSpanRefId(spanRefId);
        setIssuerId(issuerId);
        setCardType(cardType);
    }

    /**
     * 获取银行名称
     *
     * @return bank Name
     */
    public String getBankName() {
        return this.bankName;
    }

    /**
     * 获取银行接口版本
     *
     * @return protocolVersion
     */
    public String getBankProtocolVersion() {
        return this.bankProtocolVersion;
    }

    /**
     * 获取银行预留手机号
     *
     * @return reserved Mobile
     */
    public String getBankReservedMobile() {
        return this.bankReservedMobile;
    }

    /**
     * 获取卡index
     *
     * @return card Index
     */
    public int getCardIndex() {
        // An int, so an object whose index was never set reports 0, the same as a real index of 0.
        return this.cardIndex;
    }

    /**
     * 获取卡板H5地址
     *
     * @return Product Url
     */
    public String getCardProductUrl() {
        return this.cardProductUrl;
    }

    /**
     * 获取设备id
     *
     * @return id
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * 获取设备类型
     *
     * @return device type
     */
    public String getDeviceType() {
        return this.deviceType;
    }

    /**
     * 获取消息存储id
     *
     * @return id
     */
    public String getHwMpanId() {
        // Spelled with a lowercase p, so this is a separate method and not an override of the
        // parent's getHwMPanId, which BindCardResult overrides.
        return this.hwMpanId;
    }

    /**
     * 获取卡后四位（详情用）
     *
     * @return last Digits
     */
    public String getLastDigits() {
        return this.lastDigits;
    }

    /**
     * 获取sn
     *
     * @return sn
     */
    public String getSn() {
        return this.sn;
    }

    /**
     * 获取银联钱包卡信息引用id，server侧返回
     *
     * @return id
     */
    public String getSpan() {
        return this.span;
    }

    /**
     * 获取卡类型
     *
     * @return the supportedCardType
     */
    public String getSupportedCardType() {
        // Null until set. Stored as text and compared as text: "10" and "20" are different strings
        // even though both constants stand for scan plus NFC, so a check for NFC support must
        // accept both.
        return this.supportedCardType;
    }

    /**
     * 获取银联版本号
     *
     * @return protocolVersion
     */
    public String getUpProtocolVersion() {
        return this.upProtocolVersion;
    }

    /**
     * 设置银行名称
     *
     * @param bankName bank name
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 设置银行接口版本号
     *
     * @param bankProtocolVersion the bankProtocolVersion to set
     */
    public void setBankProtocolVersion(String bankProtocolVersion) {
        this.bankProtocolVersion = bankProtocolVersion;
    }

    /**
     * 设置银行预留手机号
     *
     * @param bankReservedMobile the bankReservedMobile to set
     */
    public void setBankReservedMobile(String bankReservedMobile) {
        this.bankReservedMobile = bankReservedMobile;
    }

    /**
     * 设置卡index
     *
     * @param cardIndex the cardIndex to set
     */
    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    /**
     * 设置卡板H5
     *
     * @param cardProductUrl the cardProductUrl to set
     */
    public void setCardProductUrl(String cardProductUrl) {
        this.cardProductUrl = cardProductUrl;
    }

    /**
     * 设置设备id
     *
     * @param deviceId id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置设备类型
     *
     * @param deviceType device type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置消息存储id
     *
     * @param hwMpanId id to set
     */
    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    /**
     * 设置卡后四位（详情用）
     *
     * @param lastDigits to set
     */
    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    /**
     * 设置sn
     *
     * @param sn to set
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 设置银联钱包卡信息引用id，server侧返回
     *
     * @param span the span to set
     */
    public void setSpan(String span) {
        // Filled from the server response. It does not replace the spanRefId set in the
        // constructor; the two are held separately.
        this.span = span;
    }

    /**
     * 设置卡模式
     *
     * @param supportedCardType the supportedCardType to set
     */
    public void setSupportedCardType(String supportedCardType) {
        this.supportedCardType = supportedCardType;
    }

    /**
     * 设置银联版本号
     *
     * @param upProtocolVersion to set
     */
    public void setUpProtocolVersion(String upProtocolVersion) {
        this.upProtocolVersion = upProtocolVersion;
    }
}
