package com.huawei.wallet;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The host is the phone the program is made for: its maker (Build.MANUFACTURER and BRAND), its
 * system's version property (ro.build.version.emui, which PlatformConfigUtil.getVersionProperty
 * names) with the EMUI API level of that version (ro.build.hw_emui_api_level, which BuildEx reads:
 * 33 for EMUI 14, above 29, the EMUI 12 level that the code's newest check names,
 * RomVersionUtil.isMoreThanEMUI120Temp) and its pay product config (ro.product.wallet.nfc, read by
 * WalletProductConfigUtil.getAllowedCodes: "01", a pay phone with its secure element, its product
 * version, then fields 3 and 4 "01" and "02", the NFC show plan of a phone whose NFC pays, which
 * WalletNfcUtil.getNfcSupportLevel reads). Set before the application starts, as a phone has them
 * from its boot; registered for every test in META-INF/services.
 */
public class PlatformPhone implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowBuild.setBrand("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14.0.0");
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "33");
        ShadowSystemProperties.override("ro.product.wallet.nfc", "01|01|01|01|02");
    }
}
