/*
 * Produces the create and drop statements for the city_list table; a null name or any other name
 * yields null.
 */
package com.huawei.wallet.pass.common.cityselect.db;

import com.huawei.wallet.utils.StringUtil;

public class CityTableConfig {
    public static final String TABLE_NAME = "city_list";

    public static String createTableSql(String tableNames) {
        if (StringUtil.isEmpty(tableNames, true)) {
            return null;
        }
        if (tableNames.equals("city_list")) {
            // Yields create table if not exists city_list(cityCode text primary key not null,
            // cityName text, cityPinyinName text, cityInitials text, letters text ), so each
            // cityCode can appear only once.
            return new StringBuilder(512).append("create table if not exists ").append("city_list").append("(").append("cityCode").append(" text primary key not null, ").append(CityConfigInfo.CITY_NAME).append(" text, ").append(CityConfigInfo.CITY_PINYIN_NAME).append(" text, ").append(CityConfigInfo.CITY_INITIALS).append(" text, ").append("letters").append(" text ").append(")").toString();
        }
        return null;
    }

    public static String dropTableSql(String tableNames) {
        if (tableNames == null) {
            return null;
        }
        if (!tableNames.equals("city_list")) {
            return null;
        }
        return "DROP TABLE IF EXISTS " + tableNames;
    }
}
