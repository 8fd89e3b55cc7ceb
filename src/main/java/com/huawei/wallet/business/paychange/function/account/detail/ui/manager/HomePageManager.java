/*
 * Keeps managers in a map by name so callers can refresh one by exact name, refresh every product
 * list manager at once, or release them all. releaseManagers calls release on each manager, then
 * clears and drops the map; after that, add and refresh calls do nothing, because each checks for
 * a null map.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.util.HashMap;
import java.util.Map;

public class HomePageManager {
    public static final String TAG = "HomePageManager";
    public Map<String, Manager> managers = new HashMap<>();

    public void releaseManagers() {
        Map<String, Manager> map = this.managers;
        if (map != null) {
            for (Map.Entry<String, Manager> entry : map.entrySet()) {
                entry.getValue().release();
            }
            this.managers.clear();
            this.managers = null;
        }
    }

    public void refreshManager(String managerName) {
        LogPayChange.logWarn(TAG, "ManagerRefresh HomePageManager refreshManager " + managerName, false);
        if (this.managers != null && this.managers.containsKey(managerName)) {
            this.managers.get(managerName).refresh();
        }
    }

    public void refreshMoreManagers(String managerName) {
        LogPayChange.logWarn(TAG, "ManagerRefresh HomePageManager refreshMoreManager " + managerName, false);
        if (this.managers != null) {
            // Refreshes every product list manager, whatever name was passed
            for (Map.Entry<String, Manager> entry : this.managers.entrySet()) {
                // Matching is by substring, so a key such as productlistManagerName2 also counts.
                if (entry.getKey().contains(ManagerConstant.PRODUCTLIST_MANAGER_NAME)) {
                    entry.getValue().refresh();
                }
            }
        }
    }

    public final void addManager(String managerName, Manager manager) {
        // Null or empty names are ignored, and a repeated name replaces the earlier manager.
        if (this.managers != null && !TextUtils.isEmpty(managerName)) {
            this.managers.put(managerName, manager);
        }
    }
}
