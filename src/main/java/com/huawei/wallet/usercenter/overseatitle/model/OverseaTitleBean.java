/*
 * Holds one top-title entry that OverseaTitleServer fills from JSON with Gson, plus an
 * availability flag set separately by the server code. Every failure path returns a fresh bean
 * marked with inAvailable(), and only a successful parse is marked with available(). Both flag
 * methods return this, so a bean can be created and flagged in one expression.
 */
package com.huawei.wallet.usercenter.overseatitle.model;

public class OverseaTitleBean {

    private String title;
    private String jump;
    private String bgPicUrl;
    private String pic;
    private String bizName;
    private String invalidDate;
    private String version;
    private String logoMode;

    /**
     * A new instance starts at false, so a bean that neither flag method has touched reads as not
     * available.
     */
    private boolean isAvailable;

    public OverseaTitleBean() {
    }

    /**
     * parseResponse calls this last, so it overrides any value Gson may have put into the field
     * from the JSON.
     */
    public OverseaTitleBean available() {
        isAvailable = true;
        return this;
    }

    public OverseaTitleBean inAvailable() {
        isAvailable = false;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getJump() {
        return jump;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getPic() {
        return pic;
    }

    public String getBizName() {
        return bizName;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public String getVersion() {
        return version;
    }

    public String getLogoMode() {
        return logoMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLogoMode(String logoMode) {
        this.logoMode = logoMode;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
