/*
 * Carries the coordinates and optional filters of a nearby place search and turns them into a JSON
 * body with toJson. Setters store values as given, except setRadius, which keeps the previous
 * radius when the new one is outside 1 to 50000.
 */
package com.huawei.pay.logic.site.nearbysearch;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySearchRequest {
    public static final String TAG = "NearbySearchRequest";
    public String language;
    public double latitude;
    public double longitude;
    public String poiType;
    /**
     * Starts empty, so toJson leaves out the query key until setQuery stores a non-empty value.
     */
    public String query = "";
    /**
     * Default radius of 1000, kept unless setRadius receives a value in range.
     */
    public int radius = 1000;

    /**
     * 构造方法搜索
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public NearbySearchRequest(double latitude, double longitude) {
        // No range check here, unlike setRadius; any double is stored.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 获取站点类型编号
     * @return 站点类型编号
     */
    public String getPoiType() {
        return poiType;
    }

    /**
     * 获取最佳的语言
     *
     * @return 最佳的语言
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取搜索关键字
     *
     * @return 搜索关键字
     */
    public String getQuery() {
        return query;
    }

    /**
     * 获取搜索的半径
     *
     * @return 搜索的半径
     */
    public int getRadius() {
        return radius;
    }

    /**
     * 对象转换成Json字符串
     *
     * @return Json字符串
     */
    @NotNull
    public String toJson() {
        // Location is a nested object, so with no optional field set the body looks like
        // {"location":{"lng":..,"lat":..},"radius":1000}.
        JSONObject locationObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            locationObject.put("lng", longitude);
            locationObject.put("lat", latitude);
            json.put("location", locationObject);
            // query, hwPoiType and language are each added only when non-empty, so null and empty
            // strings are handled the same way.
            if (!StringUtil.isEmpty(query)) {
                json.put("query", query);
            }

            json.put("radius", radius);
            if (!StringUtil.isEmpty(poiType)) {
                json.put("hwPoiType", poiType);
            }

            if (!StringUtil.isEmpty(language)) {
                json.put("language", language);
            }
        } catch (JSONException e) {
            LogC.error(TAG,"toString exception");
            return "";
        }
        return json.toString();
    }

    /**
     * 设置站点类型编号
     * @param poiType 站点类型编号
     */
    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * 设置最佳的语言
     *
     * @param language 语言
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设置纬度
     *
     * @param latitude 纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置经度
     *
     * @param longitude 经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置搜索关键字
     *
     * @param query 搜索关键字
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * 设置半径
     *
     * @param radius 搜索范围半径
     */
    public void setRadius(int radius) {
        // Out-of-range values are logged and dropped: setRadius(60000) leaves the radius at its
        // previous value, 1000 by default, while 1 and 50000 are both accepted.
        if(radius < 1 || radius > 50000){
            LogC.error(TAG,"setRadius radius illegal");
            return;
        }
        this.radius = radius;
    }

}
