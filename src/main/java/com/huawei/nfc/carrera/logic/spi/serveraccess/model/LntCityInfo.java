/*
 * Holds a city code and name, both given to the constructor and replaceable through setters. Its
 * status constants are strings, so "00" and "0" are different values.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

public class LntCityInfo {
    public static final String STATUS_ALT = "01";
    public static final String STATUS_ERROR_OTHER = "0020";
    public static final String STATUS_NORMAL = "00";
    public static final String SW_SUCCESS = "9000";
    public String cityCode = null;
    public String cityName = null;

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public LntCityInfo(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }
}
