/*
 * Holds the text shown when the user shares an invite banner, plus string codes that tell the
 * share modes apart. All fields are Strings with plain getter and setter pairs and no validation,
 * so absent values read back as null. The public constants are the only rules in the class: three
 * share-mode codes and a QR-code share code, all compared as text.
 */
package com.huawei.wallet.business.huaweicard.function.banner.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardShareInfo {
    /**
     * This has the same value as SHARE_MODE_SINGLE_CASHBACK, so "2" alone is ambiguous. Which
     * meaning applies depends on the field it is compared with.
     */
    public static final String QRCODE_SHARE = "2";
    /**
     * Share-mode codes are strings, not ints, so a check must use equals on the text; the string
     * "3" never equals the number 3.
     */
    public static final String SHARE_MODE_CUMULATIVE_CASHBACK = "3";
    public static final String SHARE_MODE_PUBLIC = "1";
    public static final String SHARE_MODE_SINGLE_CASHBACK = "2";
    private String activityDecs;
    private String activityTitle;
    /**
     * The single and total return amounts are kept as text, so any arithmetic on them needs
     * parsing and a null check.
     */
    private String cashReturnAmount;
    private String decs;
    private String posterImage;
    private String qrCodeUrl;
    private String shareDecs;
    private String shareImg;
    /**
     * Holds a share-mode code as text; the setter does not restrict it to the SHARE_MODE
     * constants.
     */
    private String shareMode;
    private String shareTitle;
    private String title;
    private String totleCashReturnAmount;
    private String type;
    private String userIcon;
    /**
     * userName is kept as given; nothing here masks or shortens it.
     */
    private String userName;

    public String getActivityDecs() {
        return this.activityDecs;
    }

    public void setActivityDecs(String activityDecs) {
        this.activityDecs = activityDecs;
    }

    public String getActivityTitle() {
        return this.activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getCashReturnAmount() {
        return this.cashReturnAmount;
    }

    public void setCashReturnAmount(String cashReturnAmount) {
        this.cashReturnAmount = cashReturnAmount;
    }

    public String getDecs() {
        return this.decs;
    }

    public void setDecs(String decs) {
        this.decs = decs;
    }

    public String getPosterImage() {
        return this.posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getQrCodeUrl() {
        return this.qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getShareDecs() {
        return this.shareDecs;
    }

    public void setShareDecs(String shareDecs) {
        this.shareDecs = shareDecs;
    }

    public String getShareImg() {
        return this.shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareMode() {
        return this.shareMode;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotleCashReturnAmount() {
        return this.totleCashReturnAmount;
    }

    public void setTotleCashReturnAmount(String totleCashReturnAmount) {
        this.totleCashReturnAmount = totleCashReturnAmount;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
