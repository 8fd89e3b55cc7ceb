/*
 * Bean for one payment method offered for payment, holding card, bank, balance, availability and
 * promotion details as set and read through plain accessors. Flags such as isDefault and
 * isAvailable and the balance are kept as Strings exactly as received, with no parsing or
 * checking. The promotion list and the UnionPay card details are held by reference, and
 * lastUpdateTime has a setter and a getter with no description. Apart from storing values, the
 * class has no behavior.
 */
package com.huawei.petalpay.userapp.function.withhold.been;

import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 支持的支付工具
 */
@KeepNotProguard
public class SupportPaymentType {
    /**
     * 编号
     */
    private String number;

    /**
     * 支持支付工具
     */
    private String paymentTools;

    /**
     * 支付方式序列号
     */
    private String payTypeSerialNo;

    /**
     * 用户支付类型
     */
    private String custPayType;

    /**
     * 卡号哈希
     */
    private String cardNoHash;

    /**
     * 卡标签
     */
    private String cardTag;

    /**
     * 余额
     */
    private String balance;

    /**
     * 扩展字段
     */
    private String extInfo;

    /**
     * 银行代码
     */
    private String bankCode;

    /**
     * 是否默认
     */
    private String isDefault;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后的更新时间
     */
    private String lastUpdateTime;

    /**
     * 优惠信息
     */
    private List<PromotionInfo> promotionInfo;

    /**
     * 银联卡要素信息
     */
    private UnionPayCardInfo unionPayCardInfo;

    /**
     * 是否有效
     */
    private String isAvailable;

    /**
     * 图标链接
     */
    private String logoUrl;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 提示信息
     */
    private String showMsg;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * 卡种类
     */
    private String cardType;

    /**
     * 余额
     */
    public String getBalance() {
        // The balance is returned as the raw String; nothing here converts it to a number or
        // checks its format.
        return this.balance;
    }

    /**
     * 银行代码
     */
    public String getBankCode() {
        return this.bankCode;
    }

    /**
     * 银行名称
     */
    public String getBankName() {
        return this.bankName;
    }

    /**
     * 卡号
     */
    public String getCardNo() {
        // cardNo and cardNoHash are stored separately, and nothing keeps them consistent with each
        // other.
        return this.cardNo;
    }

    /**
     * 卡号哈希
     */
    public String getCardNoHash() {
        return this.cardNoHash;
    }

    /**
     * 卡标签
     */
    public String getCardTag() {
        return this.cardTag;
    }

    /**
     * 卡种类
     */
    public String getCardType() {
        return this.cardType;
    }

    /**
     * 创建时间
     */
    public String getCreateTime() {
        return this.createTime;
    }

    /**
     * 用户支付类型
     */
    public String getCustPayType() {
        return this.custPayType;
    }

    /**
     * 扩展字段
     */
    public String getExtInfo() {
        return this.extInfo;
    }

    /**
     * 是否有效
     */
    public String getIsAvailable() {
        // Returns the raw String flag, which is null when never set; callers must compare it with
        // the expected value themselves.
        return this.isAvailable;
    }

    /**
     * 是否默认
     */
    public String getIsDefault() {
        // Like isAvailable, this is a String flag with no boolean conversion in this class.
        return this.isDefault;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * 卡logo
     */
    public String getLogoUrl() {
        return this.logoUrl;
    }

    /**
     * 编号
     */
    public String getNumber() {
        return this.number;
    }

    /**
     * 支付方式序列号
     */
    public String getPayTypeSerialNo() {
        return this.payTypeSerialNo;
    }

    /**
     * 付款工具
     */
    public String getPaymentTools() {
        return this.paymentTools;
    }

    /**
     * 优惠信息
     */
    public List<PromotionInfo> getPromotionInfo() {
        // Returns the stored list itself, so changes a caller makes to it also change this
        // object's promotions.
        return this.promotionInfo;
    }

    /**
     * 提示信息
     */
    public String getShowMsg() {
        return this.showMsg;
    }

    /**
     * 银联卡要素信息
     */
    public UnionPayCardInfo getUnionPayCardInfo() {
        // Null until setUnionPayCardInfo is called; the same object reference is returned as was
        // stored.
        return this.unionPayCardInfo;
    }

    /**
     * 余额
     */
    public void setBalance(String balance) {
        // Setters store values as given, with no validation, so null and empty values are
        // accepted.
        this.balance = balance;
    }

    /**
     * 银行代码
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * 银行名称
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 卡号
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 卡号哈希
     */
    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
    }

    /**
     * 卡标签
     */
    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    /**
     * 卡类型
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 用户支付类型
     */
    public void setCustPayType(String custPayType) {
        this.custPayType = custPayType;
    }

    /**
     * 扩展字段
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * 是否有效
     */
    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

    /**
     * 是否默认
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 卡logo
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 编号
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 支付方式序列号
     */
    public void setPayTypeSerialNo(String payTypeSerialNo) {
        this.payTypeSerialNo = payTypeSerialNo;
    }

    /**
     * 付款工具
     */
    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    /**
     * 优惠信息
     */
    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        // Keeps the caller's list reference rather than copying it, so later changes to that list
        // show through getPromotionInfo.
        this.promotionInfo = promotionInfo;
    }

    /**
     * 提示信息
     */
    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    /**
     * 银联卡要素信息
     */
    public void setUnionPayCardInfo(UnionPayCardInfo unionPayCardInfo) {
        // Stores the card details object by reference; passing null clears it.
        this.unionPayCardInfo = unionPayCardInfo;
    }

}
