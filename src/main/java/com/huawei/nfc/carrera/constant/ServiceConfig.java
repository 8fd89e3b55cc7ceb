/*
 * Resolves server addresses and a few feature settings through static calls, and keeps no state of
 * its own. Most URL getters first ask OverSeasManager, built from the shared BaseCommonContext
 * context, for a service URL under a key such as "TSM". They fall back to a WalletSystemProperties
 * entry only when that result is null or empty. getHiAnalyticUrl has no fallback, and the
 * remaining getters each read one property with a default.
 */
package com.huawei.nfc.carrera.constant;

import android.text.TextUtils;

import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;

public class ServiceConfig {
    public static String getBiUrl() {
        // Here the environment picks the source, instead of an emptiness check. When ENVIRONMENT
        // is unset or "product", the overseas HIANALYTIC URL is returned. Any other value reads
        // BI_URL, which defaults to an empty string.
        String str = WalletSystemProperties.getInstance().getProperty("ENVIRONMENT", "product");
        return "product".equals(str) ? OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServiceUrl("HIANALYTIC") : WalletSystemProperties.getInstance().getProperty("BI_URL", "");
    }

    public static String getCardInfoManageServerUrl() {
        String url = OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServiceUrl("WALLET");
        return TextUtils.isEmpty(url) ? WalletSystemProperties.getInstance().getProperty("CARD_INFO_MANAGE_SERVER_URL", "") : url;
    }

    public static String getHiAnalyticUrl() {
        return OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServiceUrl("HIANALYTIC");
    }

    public static String getTsmPrefixUrl() {
        String url = OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServiceUrl("TSMPREFIX");
        return TextUtils.isEmpty(url) ? WalletSystemProperties.getInstance().getProperty("HUAWEI_TSM_REMOTE_URL_PREFIX", "") : url;
    }

    public static String getTsmUrl() {
        String url = OverSeasManager.getInstance(BaseCommonContext.getInstance().getContext()).getServiceUrl("TSM");
        return TextUtils.isEmpty(url) ? WalletSystemProperties.getInstance().getProperty("HUAWEI_TSM_REMOTE_URL", "") : url;
    }

    public static String getUnionPayServerMode() {
        return WalletSystemProperties.getInstance().getProperty("UNION_PAY_SERVER_MODE", "00");
    }

    public static String getBaseConfiguration() {
        return BaseConfigrations.getBaseConfig();
    }

    public static final boolean isHuaweiPayNotSupported() {
        // The property defaults to true, so when it is unset this method returns false.
        return !WalletSystemProperties.getInstance().getBoolean("JUDGE_HUAWEIPAY_SUPPORT_AND_ISSUER_AND_CUPTSM", true);
    }

    public static String getUnionPaySeType() {
        return WalletSystemProperties.getInstance().getProperty("UNION_PAY_SE_TYPE", "04");
    }
}
