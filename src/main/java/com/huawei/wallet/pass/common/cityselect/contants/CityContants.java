/*
 * String constants naming the location city and location city code values.
 */
package com.huawei.wallet.pass.common.cityselect.contants;

public class CityContants {
    public static final String LOCATION_CITY = "get_location_city";
    public static final String LOCATION_CITY_CODE = "get_location_city_code";
}
