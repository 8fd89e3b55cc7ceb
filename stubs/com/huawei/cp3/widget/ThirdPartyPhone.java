// Stand-in for the widget framework (com.huawei.cp3): whether this phone is another maker's.
package com.huawei.cp3.widget;

import android.os.Build;

public final class ThirdPartyPhone {
    private ThirdPartyPhone() {
    }

    /** True unless the device's maker is HUAWEI or HONOR. */
    public static boolean isThirdPartyPhone() {
        String maker = Build.MANUFACTURER;
        return !"HUAWEI".equalsIgnoreCase(maker) && !"HONOR".equalsIgnoreCase(maker);
    }
}
