/*
 * Holds an image URL, a primary title, a third-level title and a target URL for one community
 * item, as four independent strings with plain getters and setters. Nothing links or validates
 * them, and any field not set stays null.
 */
package com.huawei.wallet.accesscard.ui.entity;

public class CommunityItemAccessBean {
    private String cooperativeImgUrl;

    private String primaryTitle;

    private String targetUrl;

    private String thirdTitle;

    public String getCooperativeImgUrl() {
        return cooperativeImgUrl;
    }

    public String getPrimaryTitle() {
        return primaryTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public void setCooperativeImgUrl(String cooperativeImgUrl) {
        this.cooperativeImgUrl = cooperativeImgUrl;
    }

    public void setPrimaryTitle(String primaryTitle) {
        this.primaryTitle = primaryTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }
}
