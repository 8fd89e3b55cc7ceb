/*
 * Reads and writes one boolean location switch in NFCPreferences; it reads false until
 * setLocationSwitch has stored a value.
 */
package com.huawei.wallet.business.privatra.impl.util;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class PrivaTraLocationUtil {
    public static final String KEY_LOCATION_SWITCH = "blue_code_location_switch";

    public static boolean isLocationSwitchOn() {
        return NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(KEY_LOCATION_SWITCH, false);
    }

    public static void setLocationSwitch(boolean switchValue) {
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(KEY_LOCATION_SWITCH, switchValue);
    }
}
