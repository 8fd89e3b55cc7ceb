/*
 * Carries the details of one merchant withholding agreement: its sign number and type, merchant
 * and product names and icon, template, sign mode, masked card and bank, card type and tag, a jump
 * flag with its URL, and a creation time. Every member is a plain getter or setter over one field.
 * Nothing checks, converts or derives a value, so each field stays null (or false for the jump
 * flag) until its setter runs, and callers must handle missing values themselves.
 */
package com.huawei.petalpay.userapp.function.withhold.been;

import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 商户代扣信息
 */
@KeepNotProguard
public class WithholdInfo {
    /**
     * Holds the list reference exactly as passed to setContractList. No copy is made in either
     * direction, so changes a caller makes to the returned list change this object's state.
     */
    private List<ContractInfo> contractList;

    /**
     * 商户签约流水
     */
    private String signNo;

    /**
     * 商户代扣签约类型
     */
    private String withholdSignType;

    /**
     * 商家名称
     */
    private String mercFullName;

    /**
     * 商户名称
     */
    private String mercShortName;

    /**
     * 商户图标url
     */
    private String productIcon;

    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品描述
     */
    private String productDesc;

    /**
     * 代扣模版
     */
    private String templateNo;

    /**
     * 代扣签约状态
     */
    private String signMode;

    /**
     * 代扣签约卡的掩码卡号
     */
    private String cardNoMask;

    /**
     * 银行信息
     */
    private String bankCode;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * 是否跳转到商户客户中心
     */
    private boolean jumpFlag;

    /**
     * 跳转到商户中心url
     */
    private String jumpUrl;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 签约卡类型
     */
    private String cardTag;

    public String getBankCode() {
        return bankCode;
    }

    /**
     * No masking is applied here; the value is returned exactly as it was given to setCardNoMask.
     */
    public String getCardNoMask() {
        return cardNoMask;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public List<ContractInfo> getContractList() {
        return contractList;
    }

    /**
     * Returns the creation time as the raw string it was set to, with no parsing or format check.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMercFullName() {
        return mercFullName;
    }

    public String getMercShortName() {
        return mercShortName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public String getSignMode() {
        return signMode;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public String getWithholdSignType() {
        return withholdSignType;
    }

    /**
     * Reads false until setJumpFlag(true) runs, since a boolean field starts false. getJumpUrl is
     * returned independently and is not checked against this flag.
     */
    public boolean isJumpFlag() {
        return jumpFlag;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the given reference directly, including null, which getContractList then returns as
     * is.
     */
    public void setContractList(List<ContractInfo> contractList) {
        this.contractList = contractList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setJumpFlag(boolean jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMercFullName(String mercFullName) {
        this.mercFullName = mercFullName;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSignMode(String signMode) {
        this.signMode = signMode;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public void setWithholdSignType(String withholdSignType) {
        this.withholdSignType = withholdSignType;
    }
}
