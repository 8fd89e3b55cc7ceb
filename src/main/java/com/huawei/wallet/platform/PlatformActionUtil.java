/*
 * Returns the status bar click intent action, with a com.hihonor or com.huawei prefix chosen by
 * RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

public class PlatformActionUtil {
    /**
     * getClickStatusbarAction
     *
     * @return action
     */
    public static String getClickStatusbarAction() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "com.hihonor.intent.action.CLICK_STATUSBAR";
        }
        return "com.huawei.intent.action.CLICK_STATUSBAR";
    }
}
