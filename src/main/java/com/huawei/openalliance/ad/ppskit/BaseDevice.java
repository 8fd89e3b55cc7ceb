package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.view.View;

/**
 * What the kit asks of the device it runs on: its maker's properties, versions and region, and
 * which of the maker's features and widgets it has.
 */
public interface BaseDevice {
    String getDisplayId();

    int getViewType(View view);

    boolean isBaseCapabilityEnabled();

    String getVendorProperty();

    String getVendorVersion();

    boolean isVendorDevice();

    boolean isSupported();

    Integer getVendorApiLevel();

    String getVendorRegion();

    boolean isBaseFeatureAvailable();

    String getVendorSdkVersion();

    String getVendorBuildId();

    boolean isVendorFeatureSupported();

    boolean isDeviceSupported(Context context);

    boolean isWidgetAvailable(String className);
    /** Whether ads on the device are restricted. */
    boolean isRestricted();

    boolean isChinaRegion();

    boolean isChinaCountry();

    boolean isNotchEnabled(Context context);

    int getNotchHeight(View view);

    String getEmuiVersionName();

    String getMagicVersionName();
}
