/*
 * Resolves a hostname to InetAddresses through a synchronous DNS backup lookup, converting each
 * non-empty IP string it returns.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.text.TextUtils;

import com.huawei.hms.dnsbackup.Address;
import com.huawei.hms.dnsbackup.DNSBackup;
import com.huawei.hms.dnsbackup.DNSResult;
import com.huawei.openalliance.ad.ppskit.AdLogger;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class HmsDnsUtil {
    private static final String TAG = "HMSDNSUtil";

    @SneakyThrows
    public static List<InetAddress> lookupHost(String hostname) {
        List<InetAddress> inetAddressList = new ArrayList<>();
        DNSResult dnsResult = DNSBackup.DNSBackupApi.syncLookupDNS(hostname);
        if (dnsResult != null) {
            List<Address> addresses = dnsResult.getAddressList();
            if (addresses != null && !addresses.isEmpty()) {
                for (Address address : addresses) {
                    String ip = address.getAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        AdLogger.debug(TAG, "ip:%s", ip);
                        // Given a literal IP string, getByName only parses it and makes no further
                        // DNS query.
                        inetAddressList.add(InetAddress.getByName(ip));
                    }
                }
            }
        }
        return inetAddressList;
    }
}
