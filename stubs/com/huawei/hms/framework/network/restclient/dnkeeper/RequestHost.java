// Stand-in for the mobile-services SDK's DNKeeper (backup DNS) query.
package com.huawei.hms.framework.network.restclient.dnkeeper;

public class RequestHost {
    private final String domainName;
    private String failIP;
    private String dnsFailType;

    public RequestHost(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setFailIP(String failIP) {
        this.failIP = failIP;
    }

    public void setDnsFailType(String dnsFailType) {
        this.dnsFailType = dnsFailType;
    }
}
