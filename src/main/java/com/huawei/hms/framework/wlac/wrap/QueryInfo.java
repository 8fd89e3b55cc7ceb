package com.huawei.hms.framework.wlac.wrap;

/**
 * Acceleration state the server answered for one queried destination.
 */
public class QueryInfo {
    private String destIp;
    private String domainName;
    private int accelerateStatus;

    public String getDestIp() {
        return destIp;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getAccelerateStatus() {
        return accelerateStatus;
    }

    public void setAccelerateStatus(int accelerateStatus) {
        this.accelerateStatus = accelerateStatus;
    }
}
