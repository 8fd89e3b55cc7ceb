/*
 * Holds a point to look up by reverse geocoding and turns it into a JSON body with toJson. The
 * constructor and setters store coordinates without checks.
 */
package com.huawei.pay.logic.site.reversegeocode;

import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocodeRequest {
    public static final String TAG = NearbySearchRequest.class.getSimpleName();
    public double latitude;
    public double longitude;

    /**
     * 构造函数
     * @param latitude 纬度
     * @param longitude 经度
     */
    public ReverseGeocodeRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 获取纬度
     * @return 纬度
     */
    public double getLatitude() {
        return this.latitude;
    }

    /**
     * 获取经度
     * @return 经度
     */
    public double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public String toJson() {
        JSONObject locationObject = new JSONObject();
        JSONObject json = new JSONObject();
        // For latitude 39.9 and longitude 116.4 the body is
        // {"location":{"lng":116.4,"lat":39.9},"language":"zh-CN"}.
        try {
            locationObject.put("lng", this.longitude);
            locationObject.put("lat", this.latitude);
            json.put("location", locationObject);
            // The language is fixed to "zh-CN" for every request, and no setter changes it.
            json.put("language", "zh-CN");
        } catch (JSONException e) {
            LogC.error(TAG,"toString exception");
            return "";
        }
        return json.toString();
    }

    /**
     * 设置纬度
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置经度
     * @param longitude 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
