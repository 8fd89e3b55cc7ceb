/*
 * Supplies default device answers for the BaseDevice interface. Most vendor, notch and version
 * queries return null, false or 0, while the base capability and support checks return true. The
 * display id comes from a system property, and region checks use the default locale. The
 * constructor keeps the application context and the PrefStore obtained from it in protected
 * fields.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.PrefStore;

import java.util.Locale;

public class BaseDeviceImpl implements BaseDevice {
    private static final String TAG = "BaseDeviceImpl";

    protected Context context;
    protected PrefStore deviceUtils;

    public BaseDeviceImpl(Context context) {
        // Keeps the application context rather than the one passed in, so the stored reference and
        // the PrefStore lookup are not tied to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.deviceUtils = PrefStore.getInstance(this.context);
    }

    @Override public String getDisplayId() {
        String displayId = LayoutUtils.getSystemProperty("ro.build.huawei.display.id");
        // A missing or empty property falls back to Build.DISPLAY, so the result only comes from
        // the property when it has text.
        return TextUtils.isEmpty(displayId) ? Build.DISPLAY : displayId;
    }

    @Override public int getViewType(View view) {
        return 0;
    }

    @Override public boolean isBaseCapabilityEnabled() {
        return true;
    }

    @Override public String getVendorProperty() {
        return null;
    }

    @Override public String getVendorVersion() {
        return null;
    }

    @Override public boolean isVendorDevice() {
        return false;
    }

    @Override public boolean isSupported() {
        return true;
    }

    @Override public Integer getVendorApiLevel() {
        return null;
    }

    @Override public String getVendorRegion() {
        return null;
    }

    @Override public boolean isBaseFeatureAvailable() {
        return true;
    }

    @Override public String getVendorSdkVersion() {
        return null;
    }

    @Override public String getVendorBuildId() {
        return null;
    }

    @Override public boolean isVendorFeatureSupported() {
        return false;
    }

    @Override public boolean isDeviceSupported(Context context) {
        return false;
    }

    @Override public boolean isWidgetAvailable(String className) {
        boolean available;
        // The widget counts as available when its class can be loaded by name. Catching Throwable
        // also covers linkage errors, not just a missing class, and each failure yields false.
        try {
            Class.forName(className);
            available = true;
        } catch (Throwable t) {
            AdLogger.error(TAG, "check widget available error");
            available = false;
        }
        return available;
    }
    @Override public boolean isRestricted() {
        return false;
    }

    @Override public boolean isChinaRegion() {
        return isChinaCountry();
    }

    @Override public boolean isChinaCountry() {
        // The comparison ignores case, so "cn" also matches, and an empty locale country gives
        // false.
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    @Override public boolean isNotchEnabled(Context context) {
        return false;
    }

    @Override public int getNotchHeight(View view) {
        return 0;
    }

    @Override public String getEmuiVersionName() {
        return null;
    }

    @Override public String getMagicVersionName() {
        return null;
    }
}
