/*
 * Resolves host names for OkHttp by asking the system resolver first and, only when that throws,
 * asking DNKeeperManager for backup addresses, each of which is then resolved again through the
 * system resolver. The constructor initialises the shared DNKeeperManager with the context and a
 * 5000 timeout value. queryBackupIps returns null until that manager reports that it is
 * initialised. Every path that ends with no addresses throws UnknownHostException, which is the
 * failure OkHttp expects from a Dns.
 */
package com.huawei.membership.sdk;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.dnkeeper.DNKeeperManager;
import com.huawei.hms.framework.network.restclient.dnkeeper.RequestHost;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsResult;
import com.huawei.membership.sdk.util.LogM;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class DNSBackupKeeper  implements Dns{
    private DNKeeperManager keeperManager;

    public  DNSBackupKeeper(Context context){
        keeperManager = DNKeeperManager.getInstance();
        keeperManager.init(context, 5000);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A null hostname is only logged here and is still passed on unchanged to the lookup
        // below.
        if (hostname == null) {
            LogM.e("DNSBackupKeeper", "hostname is null", false);
        }

        return lookupWithFallback(hostname);
    }

    /**
     * get Address from system Dns and Dns fallback
     *
     * @param hostname hostname
     * @return Addresslist from system Dns
     * @throws UnknownHostException UnknownHostException
     */
    private List<InetAddress> lookupWithFallback(String hostname) throws UnknownHostException {
        List<InetAddress> list = null;
        try {
            // Any exception from the system resolver, not only UnknownHostException, switches to
            // the backup path. A successful but empty result does not switch to it.
            list = SYSTEM.lookup(hostname);
        } catch (Exception e) {
            DnsResult dnsResult = this.queryBackupIps(hostname);
            if (dnsResult != null && !dnsResult.isEmpty()) {
                List<DnsResult.Address> addressList = dnsResult.getAddressList();
                if (addressList != null && addressList.size() > 0) {
                    list = new ArrayList<>();

                    for (DnsResult.Address address : addressList) {
                        String addressValue = address.getValue();
                        if (null !=  addressValue && addressValue.trim().length() > 0) {
                            // Each non-blank backup value is resolved through the system resolver,
                            // and the results are appended in order. An exception thrown here is
                            // not caught and propagates out of lookup.
                            list.addAll(SYSTEM.lookup(addressValue));
                        }
                    }
                }
            }
        }
        // This covers a null or empty backup result as well as backup entries that were all blank.
        if (list == null || list.isEmpty()) {
            throw new UnknownHostException("no address found for " + hostname);
        }
        return list;
    }

    private DnsResult queryBackupIps(String hostname){
        DnsResult dnsResult = null;
        if(keeperManager.isInit()){
            RequestHost requestHost = new RequestHost(hostname);
            // The request carries an empty failed IP and the fail-type code "10". queryIpsSync
            // blocks the calling thread until it returns.
            requestHost.setFailIP("");
            requestHost.setDnsFailType("10");
            dnsResult = keeperManager.queryIpsSync(requestHost);
        }
        return dnsResult;
    }
}
