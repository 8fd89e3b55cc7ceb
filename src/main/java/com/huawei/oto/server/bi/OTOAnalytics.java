package com.huawei.oto.server.bi;

import android.content.Context;

import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * The life-service module's BI events, sent through the wallet's report channel: what the device
 * and app are once at start, the network state each start, and product clicks in the shop.
 */
public final class OTOAnalytics {
    private static final String EVENT_STATIC_INFO = "oto_static_info";

    private static final String EVENT_DYNAMICS_INFO = "oto_dynamics_info";

    private static final String EVENT_PRODUCT_CLICK = "oto_product_click";

    private static final String EVENT_PAGE_VISIT = "oto_page_visit";

    private OTOAnalytics() {
    }

    public static void reportStaticInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appVersion", OTOContext.getInstance().getAppVersion());
        params.put("phoneModel", PhoneDeviceUtil.getDeviceType());
        WalletReportUtil.onEvent(EVENT_STATIC_INFO, params);
    }

    public static void reportDynamicsInfo() {
        Context context = OTOContext.getInstance().getApplicationContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("network", String.valueOf(context != null && NetWorkUtil.isNetworkAvailable(context)));
        WalletReportUtil.onEvent(EVENT_DYNAMICS_INFO, params);
    }

    public static void reportProductClick(String productId, String productName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("productId", productId);
        params.put("productName", productName);
        WalletReportUtil.onEvent(EVENT_PRODUCT_CLICK, params);
    }

    public static void reportPageVisit(String pageName) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", pageName);
        WalletReportUtil.onEvent(EVENT_PAGE_VISIT, params);
    }
}
