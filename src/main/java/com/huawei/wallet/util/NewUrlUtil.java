/*
 * Turns a service name into a full gateway URL: the name is mapped, its base URL is looked up
 * through AddressNameMgr, the service path is spliced in, and the client query is appended.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class NewUrlUtil {
    public static final String GATEWAY_PATH = "/app/gateway";

    /**
     * Plain alias of buildGatewayUrl.
     */
    public static String buildUrl(String serviceNamePrev, String serviceNameAfter, Context context) {
        return buildGatewayUrl(serviceNamePrev, serviceNameAfter, context);
    }

    public static String buildGatewayUrl(String serviceNamePrev, String serviceNameAfter, Context context) {
        String mappedServiceName = AddressNameMgr.getInstance().mapServiceName(serviceNamePrev, serviceNameAfter);
        AddressNameMgr.getInstance();
        String grsUrl = AddressNameMgr.getGrsUrl(context, mappedServiceName);
        // With no base URL for the mapped name, callers get null rather than a partial string.
        if (grsUrl == null) {
            return null;
        }
        // A base ending in /app/gateway has that segment replaced by serviceNamePrev (replace hits
        // every occurrence), otherwise serviceNamePrev is appended; e.g. base/app/gateway with
        // /pay/x gives base/pay/x plus the client query.
        return (grsUrl != null && grsUrl.contains("/app/gateway") && grsUrl.endsWith("/app/gateway")
                ? grsUrl.replace("/app/gateway", serviceNamePrev)
                : grsUrl + serviceNamePrev) + AddressNameMgr.getClientQuery();
    }
}
