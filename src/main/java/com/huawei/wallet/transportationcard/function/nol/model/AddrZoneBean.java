/*
 * Serializable holder for a zone number and two comma-separated zone lists, near and
 * over-distance. paramsNearZones and paramsOverDistanceZones parse these lists into new int arrays
 * on every call, and setters can replace any of the three strings.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

import java.io.Serializable;

@KeepNotProguard
public class AddrZoneBean implements Serializable {
    private static final String TAG = "AddrZoneBean";

    /**
     * Kept fixed so serialized instances remain readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1196177146904198442L;

    private String zoneNum;

    private String nearZone;

    private String overDistanceZone;

    public AddrZoneBean(String zoneNum, String nearZone, String overDistanceZone) {
        this.zoneNum = zoneNum;
        this.nearZone = nearZone;
        this.overDistanceZone = overDistanceZone;
    }

    public String getNearZone() {
        return nearZone;
    }

    public String getOverDistanceZone() {
        return overDistanceZone;
    }

    public String getZoneNum() {
        return zoneNum;
    }

    public int[] paramsNearZones() {
        return paramsZones(nearZone);
    }

    public int[] paramsOverDistanceZones() {
        return paramsZones(overDistanceZone);
    }

    /**
     * Null or empty input gives an empty array. Otherwise each comma-separated piece goes to
     * TransportNumberUtil.parseInt with 0 as its fallback argument, so "3,7" gives {3, 7}.
     * String.split drops trailing empty pieces, so "3,7," also gives two entries, while "3,,7"
     * gives three.
     */
    private int[] paramsZones(String zoneStr) {
        if (TextUtils.isEmpty(zoneStr)) {
            return new int[0];
        }
        String[] zonesString = zoneStr.split(",");
        int[] zones = new int[zonesString.length];
        for (int i = 0; i < zonesString.length; i++) {
            zones[i] = TransportNumberUtil.parseInt(zonesString[i], 0);
        }
        return zones;
    }

    public void setNearZone(String nearZone) {
        this.nearZone = nearZone;
    }

    public void setOverDistanceZone(String overDistanceZone) {
        this.overDistanceZone = overDistanceZone;
    }

    public void setZoneNum(String zoneNum) {
        this.zoneNum = zoneNum;
    }
}
