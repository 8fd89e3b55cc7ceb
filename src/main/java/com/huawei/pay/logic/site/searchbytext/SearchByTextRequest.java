/*
 * Describes a text search for places with an optional city or country scope, location, radius,
 * type and paging, and builds its JSON body with toJson. The coordinate and paging setters reject
 * out-of-range input by logging and keeping the old value. toJson leaves out parts that were never
 * set, so a request with only a query sends query, radius, pageSize and pageIndex.
 */
package com.huawei.pay.logic.site.searchbytext;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchByTextRequest {
    public static final String TAG = "SearchByTextRequest";
    public String cityCode;
    public boolean cityLimit;
    public String countryCode;
    /**
     * The latitude and longitude setters reject this value, so once a coordinate is replaced it
     * cannot be set back to the default through them.
     */
    public double latitude = -1000.0;
    public double longitude = -1000.0;
    public String poiType;
    /**
     * Paging defaults are the first page and 20 results; the setters accept 1 to 60 and 1 to 20.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public String query;
    public int radius = 1000;

    public SearchByTextRequest(String query) {
        this.query = query;
    }

    /**
     * getCityCode
     * @return cityCode
     */
    public String getCityCode() {
        return this.cityCode;
    }

    /**
     * getCountryCode
     * @return countryCode
     */
    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * getPoiType
     * @return poiType
     */
    public String getPoiType() {
        return this.poiType;
    }

    /**
     * getLatitude
     * @return latitude
     */
    public double getLatitude() {
        return this.latitude;
    }

    /**
     * getLongitude
     * @return longitude
     */
    public double getLongitude() {
        return this.longitude;
    }

    /**
     * getPageIndex
     * @return pageIndex
     */
    public int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * getPageSize
     * @return pageSize
     */
    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * getQuery
     * @return query
     */
    public String getQuery() {
        return this.query;
    }

    /**
     * getRadius
     * @return radius
     */
    public int getRadius() {
        return this.radius;
    }

    @NotNull
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // With a null or empty query nothing else is added and the method returns "{}", even
            // when other fields are set.
            if (!StringUtil.isEmpty(query)) {
                json.put("query", query);
            } else {
                return json.toString();
            }

            // cityLimit is sent as true whenever a city code is present.
            if (!StringUtil.isEmpty(cityCode)) {
                json.put("cityCode", cityCode);
                json.put("cityLimit", true);
            }

            // -1000.0 marks a coordinate that was never set
            if (longitude != -1000.0 && latitude != -1000.0) {
                // Both coordinates must have been set; with only latitude set, for example 30.5,
                // the location key is left out.
                JSONObject locationObject = new JSONObject();
                locationObject.put("lng", longitude);
                locationObject.put("lat", latitude);
                json.put("location", locationObject);
            }

            // Radius is always sent, 1000 by default; setRadius stores any value without a range
            // check.
            json.put("radius", radius);
            if (!StringUtil.isEmpty(poiType)) {
                json.put("hwPoiType", poiType);
            }

            // countryCode is sent only when there is no city code: cityCode "X" plus countryCode
            // "Y" gives cityCode and cityLimit but no countryCode.
            if (StringUtil.isEmpty(cityCode) && !StringUtil.isEmpty(countryCode)) {
                json.put("countryCode", countryCode);
            }

            json.put("pageSize", pageSize);
            json.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            LogC.error(TAG, "toString exception");
            return "";
        }
        return json.toString();
    }

    /**
     * isCityLimit
     * @return cityLimit
     */
    public boolean isCityLimit() {
        return this.cityLimit;
    }

    /**
     * set CityCode
     * @param cityCode cityCode
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * set CityLimit
     * @param cityLimit cityLimit
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    /**
     * set CountryCode
     * @param countryCode countryCode
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * set PoiType
     * @param poiType poiType
     */
    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    /**
     * set Latitude
     * @param latitude latitude
     */
    public void setLatitude(double latitude) {
        // The range test is negated so that NaN, for which both comparisons are false, is rejected
        // too; 90.5 is refused and 90.0 is kept.
        if (!(latitude >= -90.0 && latitude <= 90.0)) {
            LogC.error(TAG, "setLat illegal");
            return;
        }
        this.latitude = latitude;
    }

    /**
     * set Longitude
     * @param longitude longitude
     */
    public void setLongitude(double longitude) {
        // Works like setLatitude: NaN and 180.01 are rejected, and -180.0 is accepted.
        if (!(longitude >= -180.0 && longitude <= 180.0)) {
            LogC.error(TAG, "setLng illegal");
            return;
        }
        this.longitude = longitude;
    }

    /**
     * set PageIndex
     * @param pageIndex pageIndex
     */
    public void setPageIndex(int pageIndex) {
        // setPageIndex(61) or setPageIndex(0) is logged and ignored, which leaves the previous
        // index, 1 by default.
        if (pageIndex < 1 || pageIndex > 60) {
            LogC.error(TAG, "setPageIndex illegal");
            return;
        }
        this.pageIndex = pageIndex;
    }

    /**
     * set PageSize
     * @param pageSize pageSize
     */
    public void setPageSize(int pageSize) {
        if (pageSize < 1 || pageSize > 20) {
            LogC.error(TAG, "setPageSize illegal");
            return;
        }
        this.pageSize = pageSize;
    }

    /**
     * set Query
     * @param query query
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * set Radius
     * @param radius radius
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
