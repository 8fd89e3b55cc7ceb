package com.huawei.wallet.pass.cityselect.contants;

/**
 * Store CityContants
 */
public class CityContants {
    /**
     * Key of the located city name
     */
    public static final String CITY_NAME = "get_location_city";
    /**
     * Key of the located city code
     */
    public static final String CITY_CODE = "get_location_city_code";
}
