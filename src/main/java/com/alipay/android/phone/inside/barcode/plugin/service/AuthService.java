/*
 * Runs a barcode authorization by picking one auth provider and delegating the request to it.
 * Inside the app, the request's isThirdPartyApp flag chooses between ThirdPartyAuthProvider and
 * AlipayAuthProvider. Elsewhere, AlipayAuthV2Provider is used only when both a static switch and a
 * dynamically loaded switch are on. Before delegating, server time is synced and the current time
 * is stored in preferences, so the next call can log the gap and flag a repeat within three
 * minutes.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.auth.provider.AbstractAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthProvider;
import com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthV2Provider;
import com.alipay.android.phone.inside.barcode.auth.provider.ThirdPartyAuthProvider;
import com.alipay.android.phone.inside.barcode.util.ServerTimeSyncUtil;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.storage.pref.PrefUtils;

import org.json.JSONObject;

public class AuthService extends AbstractInsideService {
    @Override
    public Object startForResult(Object params) throws Exception {
        // The params object must be a JSONObject; any other type makes this cast throw
        // ClassCastException.
        return doAuth((JSONObject) params);
    }

    /**
     * Any failure, such as a missing bundle or a non-JSON value, is logged and leaves the result
     * false. The chosen value is always recorded as a behavior event.
     */
    private static boolean isNewAuthSwitchOn() {
        boolean switchNewAuth = false;
        try {
            Bundle bundleIn1 = new Bundle();
            bundleIn1.putString("configName", "ALIPAY_INSIDE_SWITCH_NEW_AUTH");
            // The "{}" default parses to an empty object, so an absent config ends up as false
            // through optBoolean.
            bundleIn1.putString("defaultValue", "{}");
            Bundle bundleOut1 = (Bundle) ServiceExecutor.startServiceForResult("CONFIG_PLUGIN_DYNAMI_CCONFIG_LOAD", bundleIn1);

            JSONObject config = new JSONObject(bundleOut1.getString("configValue"));
            switchNewAuth = config.optBoolean("switchNewAuth", false);
        } catch (Throwable e) {
            LoggerFactory.getExceptionLogger().addException("barcode", "GetSwitchNewAuthEx", e);
        }
        LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "ConfigPayAuthV2").param1 = String.valueOf(switchNewAuth);
        return switchNewAuth;
    }

    private static Bundle doAuth(JSONObject reqJson) throws Exception {
        Bundle resultBundle = new Bundle();
        AbstractAuthProvider authProvider = null;

        ServerTimeSyncUtil.syncServerTime("Auth");

        //认证入口切换
        if (StaticConfig.isInsideApp()) {
            final boolean isThirdPartyApp = reqJson.optBoolean("isThirdPartyApp", false);
            if (isThirdPartyApp) {
                authProvider = new ThirdPartyAuthProvider();
            } else {
                authProvider = new AlipayAuthProvider();
            }
        } else {
            //静态配置开关
            boolean payAuthV2Switch = StaticConfig.getBooleanConfig("payAuthV2Switch", false);
            LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "StaticPayAuthV2").param1 = String.valueOf(payAuthV2Switch);
            //动态配置开关
            boolean configSwitch = isNewAuthSwitchOn();
            // Both switches must be true; for example, static true with dynamic false gives
            // AlipayAuthProvider. isNewAuthSwitchOn is called even when the static switch is
            // false.
            if (payAuthV2Switch && configSwitch) {
                authProvider = new AlipayAuthV2Provider();
            } else {
                authProvider = new AlipayAuthProvider();
            }
        }

        try {
            long lastAuthTime = PrefUtils.getLong("alipay_inside_barcode_file", "last_barcode_auth_time", -1L);
            // -1 means no auth time has been stored yet, which is treated as the first auth.
            if (lastAuthTime == -1L) {
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "PayCodeFirstAuth");
            } else {
                long timeSpan = System.currentTimeMillis() - lastAuthTime;
                LoggerFactory.getMonitorLogger().addPerformance("barcode", "PayCodeNotFirstAuth", timeSpan);
                // 3分钟内重复认证
                if (timeSpan < 180000L) {
                    LoggerFactory.getExceptionLogger().addExceptionMessage("barcode", "BarcodeAuthFrequentlyEx", "timespan:" + timeSpan);
                }
            }
            PrefUtils.putLong("alipay_inside_barcode_file", "last_barcode_auth_time", System.currentTimeMillis());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("inside", e);
        }

        resultBundle = authProvider.startAuth(reqJson);

        return resultBundle;
    }
}
