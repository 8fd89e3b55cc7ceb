// Stand-in for the mobile-services SDK's DNS answer: a list of addresses.
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import java.util.ArrayList;
import java.util.List;

public class DnsResult {
    private final List<Address> addressList = new ArrayList<>();

    public List<Address> getAddressList() {
        return addressList;
    }

    public boolean isEmpty() {
        return addressList.isEmpty();
    }

    public static class Address {
        private final String value;

        public Address(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
