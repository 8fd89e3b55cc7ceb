/*
 * Looks up the Honor form of a fixed set of Huawei intent action strings held in a table filled
 * once at class load.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;

public class HonorAction {
    public static final HashMap<String, String> actionMap = new HashMap<String, String>();

    static {
        actionMap.put("com.huawei.scanner.view.ScannerActivity", "com.hihonor.scanner.view.ScannerActivity");
        actionMap.put("huawei.intent.action.HSM_STORAGE_CLEANER", "hihonor.intent.action.HSM_STORAGE_CLEANER");
        actionMap.put("com.huawei.trustspace.ACTION_ADD_TO_TRUSTSPACE", "com.hihonor.trustspace.ACTION_ADD_TO_TRUSTSPACE");
        actionMap.put("com.huawei.intent.action.app_info_report_ext", "com.hihonor.intent.action.app_info_report_ext");
    }

    /**
     * Returns null for any action not in the table; HonorAdapter treats that as "no mapping" and
     * keeps the original.
     */
    public static String mapAction(String action) {
        return actionMap.get(action);
    }
}
