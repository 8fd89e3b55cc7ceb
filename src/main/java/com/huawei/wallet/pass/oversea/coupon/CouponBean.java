/*
 * Mutable data holder for one coupon pass card as shown in the UI. It carries text for the name,
 * provider, validity, usage range and prompts, the code content and the background color, plus the
 * card's bar code, status, image and message sections. Each field is read and written only through
 * its getter and setter pair, with no validation or defaults, so every field stays null until set.
 */
package com.huawei.wallet.pass.oversea.coupon;

import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;

import java.util.List;

public class CouponBean {
    /**
     * 卡券使用范围内容提示
     */
    private String useRangeContent;
    /**
     * 卡券使用范围
     */
    private String useRange;
    /**
     * 提示区显示文字
     */
    private String message;
    /**
     * Both code fields are plain strings with nothing tying them together; setting one leaves the
     * other unchanged.
     */
    private String codeImage;
    private String codeNum;
    private String name;
    /**
     * 有效时间或免费时间等名称，如有效时间：; 免费时间：
     */
    private String canUseTimeName;

    /**
     * 有效时间
     */
    private String canUseTime;

    private String providerName;

    /**
     * 背景颜色
     */
    private String backgroundColor;

    /**
     * The list is returned and stored by reference, so any change a caller makes to it also
     * changes this bean.
     */
    public List<CardCommonInfo> getCardImageInfoList() {
        return cardImageInfoList;
    }

    public void setCardImageInfoList(List<CardCommonInfo> cardImageInfoList) {
        this.cardImageInfoList = cardImageInfoList;
    }

    public List<CardCommonInfo> getCardMessageInfoList() {
        return cardMessageInfoList;
    }

    public void setCardMessageInfoList(List<CardCommonInfo> cardMessageInfoList) {
        this.cardMessageInfoList = cardMessageInfoList;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Both lists hold CardCommonInfo entries; the setters keep the caller's list as is, so a null
     * or empty list is stored unchanged.
     */
    private List<CardCommonInfo> cardImageInfoList;
    private List<CardCommonInfo> cardMessageInfoList;

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    private String details;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Pass type and pass ID are free-form strings; nothing here checks their values.
     */
    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    private String passType;

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    private String passId;

    /**
     * Holds the code details as a CardBarCodeInfo object, kept apart from the codeImage and
     * codeNum strings.
     */
    public CardBarCodeInfo getCardBarCodeInfo() {
        return cardBarCodeInfo;
    }

    public void setCardBarCodeInfo(CardBarCodeInfo cardBarCodeInfo) {
        this.cardBarCodeInfo = cardBarCodeInfo;
    }

    private CardBarCodeInfo cardBarCodeInfo;

    public CardStatusInfo getCardStatusInfo() {
        return cardStatusInfo;
    }

    public void setCardStatusInfo(CardStatusInfo cardStatusInfo) {
        this.cardStatusInfo = cardStatusInfo;
    }

    private CardStatusInfo cardStatusInfo;

    /**
     * logPath and logName are independent strings that use the same plain accessor pattern.
     */
    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    private String logPath;
    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    private String logName;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCanUseTimeName() {
        return canUseTimeName;
    }

    public void setCanUseTimeName(String canUseTimeName) {
        this.canUseTimeName = canUseTimeName;
    }

    public String getCanUseTime() {
        return canUseTime;
    }

    public void setCanUseTime(String canUseTime) {
        this.canUseTime = canUseTime;
    }

    public String getUseRange() {
        return useRange;
    }

    public void setUseRange(String useRange) {
        this.useRange = useRange;
    }

    /**
     * The accessor pair for useRangeContent is named getGetUseRangeContent and
     * setGetUseRangeContent, so JavaBeans-style tools see a property called getUseRangeContent
     * rather than useRangeContent.
     */
    public String getGetUseRangeContent() {
        return useRangeContent;
    }

    public void setGetUseRangeContent(String useRangeContent) {
        this.useRangeContent = useRangeContent;
    }

    public String getCodeImage() {
        return codeImage;
    }

    public void setCodeImage(String codeImage) {
        this.codeImage = codeImage;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }
}
