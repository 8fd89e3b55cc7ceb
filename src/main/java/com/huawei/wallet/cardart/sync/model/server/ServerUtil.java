/*
 * Builds the full request URL for a named service from the address that AddressNameMgr resolves.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class ServerUtil {
    public static final String GATEWAY_PATH = "/app/gateway";

    public ServerUtil() {
    }

    /**
     * Returns "" when no address resolves. If the resolved URL ends in "/app/gateway", serviceName
     * replaces that path; otherwise serviceName is appended. Example: "host/app/gateway" with "/x"
     * becomes "host/x?clientVersion=" plus the app version.
     */
    public static String buildServerUrl(Context context, String serviceName, String host) {
        String tempUrl = AddressNameMgr.getInstance().mapServiceName(serviceName, host);
        String serverUrl = AddressNameMgr.getGrsUrl(context, tempUrl);
        if (TextUtils.isEmpty(serverUrl)) {
            return "";
        } else {
            String url = serverUrl.contains("/app/gateway") && serverUrl.endsWith("/app/gateway")?serverUrl.replace("/app/gateway", serviceName):serverUrl + serviceName;
            return url + "?clientVersion=" + PackageUtil.getAppVersion(context);
        }
    }
}
