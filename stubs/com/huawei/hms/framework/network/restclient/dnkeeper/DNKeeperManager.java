// Stand-in for the mobile-services SDK's DNKeeper (backup DNS). There is no DNKeeper server here:
// queries go to the system resolver.
package com.huawei.hms.framework.network.restclient.dnkeeper;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsResult;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DNKeeperManager {
    private static final DNKeeperManager INSTANCE = new DNKeeperManager();
    private volatile boolean init;

    public static DNKeeperManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int timeoutMillis) {
        ContextHolder.setAppContext(context);
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public DnsResult queryIpsSync(RequestHost host) {
        DnsResult result = new DnsResult();
        try {
            for (InetAddress a : InetAddress.getAllByName(host.getDomainName())) {
                result.getAddressList().add(new DnsResult.Address(a.getHostAddress()));
            }
        } catch (UnknownHostException | RuntimeException e) {
            result.getAddressList().clear();
        }
        return result;
    }
}
