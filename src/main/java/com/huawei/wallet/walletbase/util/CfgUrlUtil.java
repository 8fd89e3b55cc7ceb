/*
 * Resolves a configured URL by key, trying the "wallet.cfg.url" dictionary through GetDicUtil
 * first and then the cfg.properties file. The content-center getters take the context from
 * BaseCommonContext and pass a fixed key into getConfiguredUrl. The result is null when the
 * context is null or when both sources give an empty value.
 */
package com.huawei.wallet.walletbase.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

public class CfgUrlUtil {
    public static final String logTag = "CfgUrlUtil";

    public static String getContentCenterGlobalUrl() {
        return getConfiguredUrl(BaseCommonContext.getInstance().getContext(), "wallet.url.contentcenter.global");
    }

    public static String getContentCenterUrl() {
        return getConfiguredUrl(BaseCommonContext.getInstance().getContext(), "wallet.url.contentcenter");
    }

    /**
     * The address under which the cloud resources (card pictures and the like) are served.
     */
    public static String getBaseUrl() {
        // Reads the same key as getContentCenterUrl, "wallet.url.contentcenter", so the two always
        // return the same value.
        return getContentCenterUrl();
    }

    // Looks the url up in the dictionary first, then falls back to cfg.properties
    public static String getConfiguredUrl(Context context, String key) {
        if (context == null) {
            LogC.errorWithFlagRaw("CfgUrlUtil", "getUrlContentCenter fail, context is null", false);
            return null;
        } else {
            // The "" default makes a missing dictionary entry fall through to the properties file,
            // in the same way as an empty value.
            String url = GetDicUtil.getDicDataOrDefault("wallet.cfg.url", key, "");
            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                // Runs only when the dictionary gave nothing, so a dictionary value always wins
                // over cfg.properties.
                url = PropertiesUtil.getProperty(context, "cfg.properties", key);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                } else {
                    LogC.errorWithFlagRaw("CfgUrlUtil", "getUrlContentCenter, url is null", false);
                    return null;
                }
            }
        }
    }
}
