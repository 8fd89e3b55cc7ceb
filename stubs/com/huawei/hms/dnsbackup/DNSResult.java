// Stand-in for the mobile-services SDK's backup-DNS answer.
package com.huawei.hms.dnsbackup;

import java.util.List;

public class DNSResult {
    private final List<Address> addressList;

    public DNSResult(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }
}
