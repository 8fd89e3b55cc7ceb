/*
 * Builds pass-service URLs from a base address looked up by GRS service name. buildGatewayUrl
 * joins that base with a path, and the other two methods add either the client query or a token
 * and version code. Each method returns null when no base address is found.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.utils.StringUtil;

public class PassUrlUtil {
    public static final String ENTRUST_CACHE_PATH = "/WiseCloudWalletEntrustPassService/api/v1/client/cache";
    public static final String PASS_CHECK_SNIS_PATH = "/WiseCloudWalletPassService/api/v1/client/passchecksnisneed";
    public static final String PASS_GATEWAY_PATH = "/WiseCloudWalletPassService/app/gateway";
    public static final String TOKEN_QUERY_PARAM = "?token=";

    public static String buildPassServiceUrl(Context context, String path, String grsServiceName) {
        String url = buildGatewayUrl(context, path, grsServiceName);
        return url == null ? null : url + AddressNameMgr.getClientQuery();
    }

    /**
     * The result looks like "<base><path>?token=<token>&clientVersion=<versionCode>", with the
     * token appended exactly as given.
     */
    public static String buildUrlWithToken(Context context, String token, String path, String grsServiceName) {
        int appVersion = PackageUtil.getVersionCode(context);
        String url = buildGatewayUrl(context, path, grsServiceName);
        return url == null ? null : url + TOKEN_QUERY_PARAM + token + "&clientVersion=" + appVersion;
    }

    /**
     * For example, a base ending in "/WiseCloudWalletPassService/app/gateway" combined with
     * PASS_CHECK_SNIS_PATH becomes
     * "<host>/WiseCloudWalletPassService/api/v1/client/passchecksnisneed".
     */
    public static String buildGatewayUrl(Context context, String path, String grsServiceName) {
        AddressNameMgr.getInstance();
        String url = AddressNameMgr.getGrsUrl(context, grsServiceName);
        if (url == null) {
            return null;
        }
        // A gateway URL has its gateway path swapped for the requested path; any other URL gets the path appended
        if (!StringUtil.isEmpty(url, true) && url.contains(PASS_GATEWAY_PATH) && url.endsWith(PASS_GATEWAY_PATH)) {
            return url.replace(PASS_GATEWAY_PATH, path);
        }
        return url + path;
    }
}
