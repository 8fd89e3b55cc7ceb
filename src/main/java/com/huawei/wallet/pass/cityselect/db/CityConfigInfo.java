/*
 * Column names of the city_list table, shared by the table DDL and by the row and ContentValues
 * mapping.
 */
package com.huawei.wallet.pass.cityselect.db;

/**
 * CityConfigInfo
 */
public class CityConfigInfo {
    public static final String CITYNAME = "cityName";
    public static final String CITYCODE = "cityCode";
    public static final String CITYPINYINNAME = "cityPinyinName";
    public static final String LETTERS = "letters";
}
