/*
 * Holds one agreement record as strings that mirror the XML file: the type name, a status such as
 * "latest" or "history", the version, whether it was agreed, and the sign time.
 */
package com.huawei.wallet.agreement;

public class AgreementSignRecord {
    private String isAgree = "false";
    private String name = "";
    private String signTime = "0";
    private String status = "";
    private String version = "";

    /**
     * Used while loading, before the child elements are read, so isAgree starts as "false" and
     * signTime as "0".
     */
    AgreementSignRecord(String name2, String status2, String version2) {
        this(name2, status2, version2, "false", "0");
    }

    /**
     * Fields are stored as given without checks, so null values from missing XML attributes pass
     * straight through.
     */
    AgreementSignRecord(String name2, String status2, String version2, String isAgree2, String signTime2) {
        this.name = name2;
        this.status = status2;
        this.version = version2;
        this.isAgree = isAgree2;
        this.signTime = signTime2;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status2) {
        this.status = status2;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version2) {
        this.version = version2;
    }

    public String getIsAgree() {
        return this.isAgree;
    }

    public void setIsAgree(String isAgree2) {
        this.isAgree = isAgree2;
    }

    public String getSignTime() {
        return this.signTime;
    }

    public void setSignTime(String signTime2) {
        this.signTime = signTime2;
    }
}
