/*
 * Holds the display texts attached to a coupon through MatchedCouponBean's displayInfo field: its
 * name, cashier text, scene and rule descriptions, a rule link, detail text and language. It has
 * no logic, and every field is a String that stays null until its setter is called.
 */
package com.huawei.wallet.customview.recharge;

public class DisplayInfoBean {
    /**
     * 优惠券名称
     */
    private String title;
    /**
     * 收银台展现信息
     */
    private String cashierDisplay;
    /**
     * 使用场景描述
     */
    private String useSceneDesc;
    /**
     * 使用规则链接
     */
    private String redirectUrl;
    /**
     * 使用规则描述
     */
    private String useRuleDesc;
    /**
     * 详情信息
     */
    private String detailInfo;
    /**
     * 语言信息
     */
    private String language;

    /**
     * Getters and setters store and return values exactly as given, with no trimming, no
     * validation and no fallback for a missing language.
     */
    public String getCashierDisplay() {
        return cashierDisplay;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The rule link is kept as a plain string, and nothing here checks that it is a well-formed
     * URL.
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUseRuleDesc() {
        return useRuleDesc;
    }

    public String getUseSceneDesc() {
        return useSceneDesc;
    }

    public void setCashierDisplay(String cashierDisplay) {
        this.cashierDisplay = cashierDisplay;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseRuleDesc(String useRuleDesc) {
        this.useRuleDesc = useRuleDesc;
    }

    public void setUseSceneDesc(String useSceneDesc) {
        this.useSceneDesc = useSceneDesc;
    }

}
