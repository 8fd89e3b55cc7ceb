/*
 * Builds a request URL from a path and server name by resolving the configured address, then its
 * domain form, and appending the path and the shared URL suffix.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;

import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class NewUrlUtil {
    public static final String gatewayPath = "/app/gateway";

    public static String buildUrl(String path, String serverName, Context context) {
        String address = AddressNameMgr.getInstance().getAddress(path, serverName);
        String domainAddress = AddressNameMgr.getInstance().getDomainAddress(context, address);
        // If the domain already ends with the gateway segment, every occurrence of that segment is
        // replaced by path; otherwise path is appended after the domain.
        if (domainAddress.contains("/app/gateway") && domainAddress.endsWith("/app/gateway")) {
            domainAddress = domainAddress.replace("/app/gateway", path);
        } else {
            domainAddress = domainAddress + path;
        }
        return domainAddress + AddressNameMgr.getUrlSuffix();
    }
}
