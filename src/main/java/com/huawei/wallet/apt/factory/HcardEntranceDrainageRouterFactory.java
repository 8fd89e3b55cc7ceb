/*
 * Maps string keys to AbsDrainageRouter instances: getRegisterObjectMap builds a new HashMap on
 * each call with eight fixed entries, one new router per key, and returns it so the caller can
 * look routers up by key.
 */
package com.huawei.wallet.apt.factory;

import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.AbsDrainageRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.HwcBindCardRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.HwcEquitySwitchRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.HwcIdentityRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.HwcMainLiteRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.HwcMainNewRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.OpenCardNaviRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.OpenLiteCardNaviRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.OpenSubCardNaviRouter;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.HashMap;
import java.util.Map;

/**
 * navi解析聚合！
 */
@KeepNotProguard
public class HcardEntranceDrainageRouterFactory {
    public Map<String, AbsDrainageRouter> getRegisterObjectMap() {
        // A HashMap does not keep insertion order, so iterating the result gives no fixed order;
        // lookups must use the exact, case-sensitive key, and get on an unknown key returns null.
        Map<String, AbsDrainageRouter> routerMap = new HashMap();

        // Keys must stay distinct: a second put with an existing key would replace the earlier
        // router and leave only seven entries.
        routerMap.put("OPENCARD_NAVI", new OpenCardNaviRouter());
        routerMap.put("OPENSUBCARD_NAVI", new OpenSubCardNaviRouter());
        routerMap.put("HUAWEICARD_EQUITY_SWITCH", new HwcEquitySwitchRouter());
        routerMap.put("OPENLITECARD_NAVI", new OpenLiteCardNaviRouter());
        routerMap.put("HUAWEICARD_MAIN_LITE", new HwcMainLiteRouter());
        routerMap.put("HUAWEICARD_IDENTIFY", new HwcIdentityRouter());
        routerMap.put("HUAWEICARD_BINDCARD", new HwcBindCardRouter());
        routerMap.put("HUAWEICARD_MAIN_NEW", new HwcMainNewRouter());
        return routerMap;
    }
}
