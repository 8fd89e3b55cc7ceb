// Stand-in for the mobile-services SDK's backup-DNS answer entry: one IP address.
package com.huawei.hms.dnsbackup;

public class Address {
    private final String address;

    public Address(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
