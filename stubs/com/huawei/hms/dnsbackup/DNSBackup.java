// Stand-in for the mobile-services SDK's backup DNS. There is no backup DNS server here: lookups go
// to the system resolver.
package com.huawei.hms.dnsbackup;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public final class DNSBackup {
    private DNSBackup() {
    }

    public static final class DNSBackupApi {
        private DNSBackupApi() {
        }

        public static DNSResult syncLookupDNS(String hostname) {
            List<Address> list = new ArrayList<>();
            try {
                for (InetAddress a : InetAddress.getAllByName(hostname)) {
                    list.add(new Address(a.getHostAddress()));
                }
            } catch (UnknownHostException | RuntimeException e) {
                list.clear();
            }
            return new DNSResult(list);
        }
    }
}
