/*
 * Holds one filter entry: the strings app, filterFlag, ppsid and profile, plus a hasMatched flag.
 * The class has only getters and setters, with no validation.
 */
package com.huawei.pay.util.adfilter;

public class PpsAdFilterItemEntity {

    private String app;

    private String filterFlag;

    private String ppsid;

    private String profile;

    /**
     * Defaults to false and changes only through setHasMatched.
     */
    private boolean hasMatched;

    public String getApp() {
        return app;
    }

    public String getFilterFlag() {
        return filterFlag;
    }

    public String getPpsid() {
        return ppsid;
    }

    public String getProfile() {
        return profile;
    }

    public boolean isHasMatched() {
        return hasMatched;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setFilterFlag(String filterFlag) {
        this.filterFlag = filterFlag;
    }

    public void setHasMatched(boolean hasMatched) {
        this.hasMatched = hasMatched;
    }

    public void setPpsid(String ppsid) {
        this.ppsid = ppsid;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
