/*
 * Device implementation that reports the region by comparing the country code from CountryCodeBean
 * with "CN", and never reports itself as restricted. getInstance exposes one lazily created shared
 * instance.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.CountryCodeBean;

public class ChinaRegionDetector extends BaseDeviceImpl {

    private static final byte[] lock = new byte[0];
    private static BaseDevice instance;

    private CountryCodeBean countryCodeBean;

    public ChinaRegionDetector(Context context) {
        super(context);
        countryCodeBean = new CountryCodeBean(context);
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    public static BaseDevice getInstance(Context context) {
        return getOrCreateInstance(context);
    }

    /**
     * The lock makes concurrent first calls build a single instance; later calls ignore the
     * context they pass.
     */
    private static BaseDevice getOrCreateInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ChinaRegionDetector(context);
            }
            return instance;
        }
    }

    @Override
    public boolean isChinaRegion() {
        return isChinaCountry();
    }

    @Override
    public boolean isChinaCountry() {
        // The comparison ignores case and yields false when the country code is null.
        return "CN".equalsIgnoreCase(countryCodeBean.getCountryCode());
    }
}
