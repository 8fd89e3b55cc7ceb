/*
 * Builds OTOAPIImpl instances for a partner id and caches them in a static map, so callers share
 * one instance per partner. createAPI looks up the partner's semicolon-separated ability class
 * names and has setAbility create each one by reflection and put it in the matching ability slot.
 * The filled instance is then stored in the map. Every access to the map is synchronized on the
 * map itself, so a clear cannot interleave with a lookup and insert.
 */
package com.huawei.oto.api;

import android.content.Context;
import android.os.Handler;

import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.HwLog;

import java.util.HashMap;
import java.util.Map;

public class OTOAPIFactory {

    private static final String DEFAULT_API = "api_cache";

    private static Map<String, OTOAPI> apiCache = new HashMap();

    public static void cleanApiCache() {
        synchronized (apiCache) {
            apiCache.clear();
        }
    }

    /**
     * An empty partner id, or one with no ability names, gets a new empty instance that is not
     * cached, so the next call for that id queries the class names again. Cached instances are
     * built with a null context and handler.
     */
    public static OTOAPI createAPI(String partnerId) {
        HwLog.info("HwOTO", "OTOAPIFactory---The partner code is:" + partnerId, false);
        OTOAPIImpl api = new OTOAPIImpl();
        if (StringUtils2.isEmpty(partnerId)) {
            HwLog.warn("HwOTO", "OTOAPIFactory---The partner code is invaild, return empty instance.", false);
        } else {
            synchronized (apiCache) {
                if (apiCache.containsKey(partnerId)) {
                    HwLog.info("HwOTO", "OTOAPIFactory---get the api from apicache.", false);
                    return apiCache.get(partnerId);
                }
                String serviceAbility = OTOAPIManagerBase.getAPIClassNames(partnerId);
                HwLog.info("HwOTO", "OTOAPIFactory---the service ability:" + serviceAbility, false);
                if (StringUtils2.isEmpty(serviceAbility)) {
                    HwLog.warn("HwOTO", "OTOAPIFactory---The partner code don't have ability, return empty instance.",
                            false);
                } else {
                    setAbility(api, serviceAbility, null, null);
                    apiCache.put(partnerId, api);
                }
            }
        }
        return api;
    }

    /**
     * Each name is checked against the seven ability interfaces in a fixed order and set into the
     * first one it implements; a null result is skipped. For example, "x.Acc;y.Pay" gives two
     * lookups, and a later name of the same interface type replaces the earlier one. String.split
     * drops trailing empty segments.
     */
    protected static void setAbility(OTOAPIImpl api, String serviceAbility, Context context, Handler handler) {
        for (String serviceName : serviceAbility.split(";")) {
            Object service = com.huawei.wallet.utils.device.HwInvoke.reflectClass(serviceName, context, handler);
            if (service != null && (service instanceof OTOAccount)) {
                api.setAccountAbility((OTOAccount) service);
            } else if (service != null && (service instanceof OTODevice)) {
                api.setDeviceAbility((OTODevice) service);
            } else if (service != null && (service instanceof OTOLifeService)) {
                api.setLifeServiceAbility((OTOLifeService) service);
            } else if (service != null && (service instanceof OTOLocation)) {
                api.setLocationAbility((OTOLocation) service);
            } else if (service != null && (service instanceof OTOMarketing)) {
                api.setMarketingAbility((OTOMarketing) service);
            } else if (service != null && (service instanceof OTOPay)) {
                api.setPayAbility((OTOPay) service);
            } else if (service != null && (service instanceof OTOUIAdapter)) {
                api.setUIAdapterAbility((OTOUIAdapter) service);
            }
        }
    }
}
