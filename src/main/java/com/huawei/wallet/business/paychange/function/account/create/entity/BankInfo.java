package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 银行卡信息
 *
 */
@KeepNotProguard
public class BankInfo {
    /**
     * All fields are plain strings that stay null until set. No field is checked or given a
     * default.
     */
    private String bankDesc;

    private String bankId;

    /**
     * The field keeps the Url suffix, but its accessors are named getBankLicense and
     * setBankLicense.
     */
    private String bankLicenseUrl;

    private String bankName;

    private String brief;

    private String customHotline;

    private String hwPayLicenseUrl;

    private String iconUrl;

    /**
     * issuerId is stored apart from bankId; nothing here links the two.
     */
    private String issuerId;

    private String logoUrl;

    private String openOutlet;

    /**
     * 获取银行卡描述
     *
     * @return 银行卡描述
     */
    public String getBankDesc() {
        return bankDesc;
    }

    /**
     * 获取银行ID
     *
     * @return 银行ID
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * 获取银行执照Url
     *
     * @return 银行执照Url
     */
    public String getBankLicense() {
        // Returns bankLicenseUrl; callers must use this shorter accessor name.
        return bankLicenseUrl;
    }

    /**
     * 获取银行名字
     *
     * @return 银行名字
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * 获取银行卡信息
     *
     * @return 银行卡信息
     */
    public String getBrief() {
        // brief is a single string here, unlike BriefBean, where brief is a list.
        return brief;
    }

    /**
     * 获取热线电话
     *
     * @return 热线电话
     */
    public String getCustomHotline() {
        return customHotline;
    }

    /**
     * 获取华为支付执照Url
     *
     * @return 华为支付执照Url
     */
    public String getHwPayLicenseUrl() {
        return hwPayLicenseUrl;
    }

    /**
     * 获取图标Url
     *
     * @return 图标Url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 获取发卡机构id
     *
     * @return 发卡机构id
     */
    public String getIssuerId() {
        return issuerId;
    }

    /**
     * 获取Logourl
     *
     * @return Logourl
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * 获取开户网点
     *
     * @return 开户网点
     */
    public String getOpenOutlet() {
        return openOutlet;
    }

    /**
     * 设置银行卡描述
     *
     * @param bankDesc 银行卡描述
     */
    public void setBankDesc(String bankDesc) {
        this.bankDesc = bankDesc;
    }

    /**
     * 设置银行id
     *
     * @param bankId 银行id
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * 设置银行执照Url
     *
     * @param bankLicenseUrl 银行执照Url
     */
    public void setBankLicense(String bankLicenseUrl) {
        // Stores into bankLicenseUrl despite the shorter setter name.
        this.bankLicenseUrl = bankLicenseUrl;
    }

    /**
     * 设置银行名字
     *
     * @param bankName 银行名字
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * 设置银行卡信息
     *
     * @param brief 银行卡信息
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * 设置热线电话
     *
     * @param customHotline 热线电话
     */
    public void setCustomHotline(String customHotline) {
        this.customHotline = customHotline;
    }

    /**
     * 设置华为支付执照url
     *
     * @param hwPayLicenseUrl 华为支付执照url
     */
    public void setHwPayLicenseUrl(String hwPayLicenseUrl) {
        this.hwPayLicenseUrl = hwPayLicenseUrl;
    }

    /**
     * 设置图标url
     *
     * @param iconUrl 图标url
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置发卡机构id
     *
     * @param issuerId 发卡机构id
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * 设置Logourl
     *
     * @param logoUrl Logourl
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * 设置开户网点
     *
     * @param openOutlet 开户网点
     */
    public void setOpenOutlet(String openOutlet) {
        this.openOutlet = openOutlet;
    }
}
