/*
 * Column names of the city_list table, matching the schema in CityTableConfig and the row mapping
 * in CityTableOperator.
 */
package com.huawei.wallet.pass.common.cityselect.db;

public class CityConfigInfo {
    public static final String CITY_CODE = "cityCode";
    public static final String CITY_INITIALS = "cityInitials";
    public static final String CITY_NAME = "cityName";
    public static final String CITY_PINYIN_NAME = "cityPinyinName";
    public static final String LETTERS = "letters";
}
