/*
 * A plain data holder for one organ entry: its id and name, two short briefs, a main and a
 * secondary icon URL, a main page URL, a weight and whether an account exists. Each field has a
 * getter and a setter that do no checks, so any String field stays null until it is set.
 * accountExist defaults to false. In the jump handlers shown here, the organ id is the only field
 * that is matched against a cached value or opened.
 */
package com.huawei.wallet.business.fund.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundOrganEntity {
    private boolean accountExist;
    private String mainIconUrl;
    private String mainpageUrl;
    private String organBrief;
    private String organId;
    private String organName;
    private String secondaryIconUrl;
    /**
     * Stored as a String, so comparing two weights directly orders them by characters rather than
     * by number. For example, "10" sorts before "9".
     */
    private String weight;
    private String welfareBrief;

    public String getMainIconUrl() {
        return this.mainIconUrl;
    }

    public String getMainpageUrl() {
        return this.mainpageUrl;
    }

    public String getOrganBrief() {
        return this.organBrief;
    }

    public String getOrganId() {
        return this.organId;
    }

    public String getOrganName() {
        return this.organName;
    }

    public String getSecondaryIconUrl() {
        return this.secondaryIconUrl;
    }

    public String getWeight() {
        return this.weight;
    }

    public String getWelfareBrief() {
        return this.welfareBrief;
    }

    public boolean isAccountExist() {
        return this.accountExist;
    }

    public void setAccountExist(boolean accountExist) {
        this.accountExist = accountExist;
    }

    public void setMainIconUrl(String mainIconUrl) {
        this.mainIconUrl = mainIconUrl;
    }

    public void setMainpageUrl(String mainpageUrl) {
        this.mainpageUrl = mainpageUrl;
    }

    public void setOrganBrief(String organBrief) {
        this.organBrief = organBrief;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setSecondaryIconUrl(String secondaryIconUrl) {
        this.secondaryIconUrl = secondaryIconUrl;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWelfareBrief(String welfareBrief) {
        this.welfareBrief = welfareBrief;
    }
}
