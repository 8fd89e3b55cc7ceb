/*
 * Contract behind PhoneDeviceUtil's delegating methods; getApi picks one implementation per
 * process and the static methods forward to it. Implementations supply the raw values, while
 * caching, agreement checks and fallbacks stay in PhoneDeviceUtil.
 */
package com.huawei.wallet.utils.device;

import android.content.Context;

public interface PhoneDeviceUtilApi {
    String queryDeviceInfo(Context context);

    String getDeviceModel();

    String getBuildInfo();

    String getSystemInfo();

    String getVersionInfo();

    String getDeviceNumber(Context context);

    int[] getDeviceSize();

    String getSerialNumber();

    String getUdidNew(Context context, boolean isServerStrategy);

    String getUdid(Context context);

    String getDeviceName();

    boolean isDeviceSupported();

    String getDeviceLabel();

    String getDeviceBrand();

    String getFallbackDeviceId(Context context);

    String getDeviceToken(Context context);

    String getRandomString(int length);

    String getDeviceVersion();

    String readDeviceInfo(Context context);

    int getDeviceLevel();

    String getDeviceCode(Context context);

    // Other names under which callers read the same ids.
    default String getUdidWithFlag(Context context, boolean isServerStrategy) { return getUdidNew(context, isServerStrategy); }
    default String getUdidValue(Context context) { return getUdid(context); }
    /**
     * Implementations do not answer this one: it calls the static PhoneDeviceUtil lookup, with its
     * agreement check and cache.
     */
    default String getBiDeviceIdValue(Context context) { return PhoneDeviceUtil.getBiDeviceId(context); }
}
