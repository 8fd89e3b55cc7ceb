/*
 * Holds a bank app's display and contact details (app ID, package name, website, hotline, name,
 * and a logo as both a URL and a local path) on top of the product ID inherited from BaseInfo.
 * Only that product ID defines identity: equals and hashCode ignore every other field, so two
 * instances with different names or logos collapse into one entry of a HashSet or HashMap.
 */
package com.huawei.wallet.model.unicard;

public class BankAppInfo extends BaseInfo {
    private static final long serialVersionUID = 461912233890394187L;
    private String appID;
    private String bankWebsite;
    private String hotLine;
    private String logoPicLocalPath;
    private String logoPicUrl;
    private String name;
    private String pkgName;

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BankAppInfo)) {
            return false;
        }
        // No other field is compared. This side's product ID must be non-null, which holds by
        // default because BaseInfo starts it as the empty string.
        if (!this.bankProductID.equals(((BankAppInfo) obj).bankProductID)) {
            return false;
        }
        return true;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getBankWebsite() {
        return this.bankWebsite;
    }

    public String getHotLine() {
        return this.hotLine;
    }

    public String getLogoPicLocalPath() {
        return this.logoPicLocalPath;
    }

    public String getLogoPicUrl() {
        return this.logoPicUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    /**
     * Hashes the same key that equals compares, so equal objects land in the same bucket.
     */
    public int hashCode() {
        return this.bankProductID.hashCode();
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setBankWebsite(String bankWebsite) {
        this.bankWebsite = bankWebsite;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public void setLogoPicLocalPath(String logoPicLocalPath) {
        this.logoPicLocalPath = logoPicLocalPath;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
