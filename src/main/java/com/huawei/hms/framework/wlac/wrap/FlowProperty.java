package com.huawei.hms.framework.wlac.wrap;

/**
 * One flow to accelerate: its destination IP and, where known, its domain name.
 */
public class FlowProperty {
    private String destIp;

    private String domainName;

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
}
