/*
 * Schedules loading of the JS white list on the shared thread pool. The load runs with no delay
 * when no white list cache exists yet, and with the pool's standard delay when one does.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.base.module.webview.whitelist.JsAccessWhiteListSpUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class WaletBaseDataLoader {
    public static void initInBackground() {
        ThreadPoolFactory.executeDelayed(JsAccessWhiteListSpUtil.hasWhiteListCache() ? ThreadPoolFactory.getDelayTime() : 0, 10010, "WaletBaseDataLoader", "init", () -> initWhiteList());
    }

    public static void initWhiteList() {
        JSWhiteListUtil.loadWhiteList();
    }

}
