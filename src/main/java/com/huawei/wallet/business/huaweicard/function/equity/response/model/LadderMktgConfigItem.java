/*
 * Plain data holder for one configured entry of a tiered marketing list: display texts, an icon, a
 * forward type with its URL, a sort order and two reward ids. Every value is stored and returned
 * as given, with no checks.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LadderMktgConfigItem {

    /**
     * The only forwardType value named here. An item whose type was never set holds 0, which
     * matches no constant.
     */
    public static final int FORWARD_TYPE_TO_NATIVE_PAGE = 1;

    private String bankRewardId;

    private String content;

    private int forwardType;

    private String forwardUrl;

    private String iconUrl;

    private String name;

    /**
     * Sort key as received. An unset order is 0, so such items tie with any item ordered 0.
     */
    private int order;

    /**
     * Kept apart from bankRewardId; nothing in this class links or validates the two.
     */
    private String rewardId;

    private String summary;

    public String getBankRewardId() {
        return bankRewardId;
    }

    public String getContent() {
        return content;
    }

    public int getForwardType() {
        return forwardType;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getSummary() {
        return summary;
    }

    public void setBankRewardId(String bankRewardId) {
        this.bankRewardId = bankRewardId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
