package com.huawei.wallet;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The host is the phone the program is made for: its maker (Build.MANUFACTURER and BRAND), its
 * system's version property (ro.build.version.emui, which PlatformConfigUtil.getVersionProperty
 * names) and its pay product config (ro.product.wallet.nfc, read by
 * WalletProductConfigUtil.getAllowedCodes: "01", a pay phone, then its product version). Set
 * before the application starts, as a phone has them from its boot; registered for every test in
 * META-INF/services.
 */
public class PlatformPhone implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14.0.0");
        ShadowSystemProperties.override("ro.product.wallet.nfc", "01|01");
    }
}
