/*
 * Carries the display values of one campaign card: a title, subtitle, icon, amount, two date
 * strings, a configured card id and a link, on top of BaseSwipeServiceCardBean. All values are
 * kept as raw strings. The amount and both dates are neither parsed nor checked here, so any
 * formatting or validation belongs to the code that sets or reads them.
 */
package com.huawei.wallet.model;

/**
 * SwipeCampaignsServiceCardBean
 */
public class SwipeCampaignsServiceCardBean extends BaseSwipeServiceCardBean {
    private String title;

    private String subTitle;

    private String icon;

    /**
     * Kept as text, so callers must parse it before doing arithmetic; a value such as 10.50 keeps
     * its exact digits.
     */
    private String amount;

    private String validDate;

    private String unValidDate;

    private String configCardId;

    private String url;

    public String getAmount() {
        return amount;
    }

    public String getConfigCardId() {
        return configCardId;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUnValidDate() {
        return unValidDate;
    }

    public String getUrl() {
        return url;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setConfigCardId(String configCardId) {
        this.configCardId = configCardId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnValidDate(String unValidDate) {
        this.unValidDate = unValidDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
