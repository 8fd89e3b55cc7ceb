package com.huawei.appgallery.devicekit.api;

/**
 * A delivery region: the country code (empty when none was found) and the flag that tells which
 * step of DeliveryRegion gave it.
 */
public class Region {
    private final String regionCode;

    private final int flag;

    public Region(String regionCode, int flag) {
        this.regionCode = regionCode;
        this.flag = flag;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public int getFlag() {
        return flag;
    }
}
