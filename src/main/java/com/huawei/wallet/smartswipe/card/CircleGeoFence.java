/*
 * Gson-mapped circular geofence with a centre point, an integer radius and an optional POI id and
 * community name; the smart card classes turn its coordinates and radius into nested TLV entries.
 */
package com.huawei.wallet.smartswipe.card;

import com.google.gson.annotations.SerializedName;

public class CircleGeoFence {

    @SerializedName("poiId")
    private String poiId;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("communityName")
    private String communityName;

    @SerializedName("radius")
    private int radius;

    public CircleGeoFence() {
    }

    /**
     * Coordinates arrive as float and are widened to double, so precision is limited to float's
     * roughly seven significant digits; setLatitude and setLongitude narrow the same way.
     */
    public CircleGeoFence(float longitude, float latitude, int radius) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getPoiId() {
        return poiId;
    }

    public int getRadius() {
        return radius;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
