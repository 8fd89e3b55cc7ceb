/*
 * Builds DDL for the city_list table only; any other name gives null. The table has a non-null
 * text primary key cityCode and text columns for name, pinyin name and letters.
 */
package com.huawei.wallet.pass.cityselect.db;

import com.huawei.wallet.utils.StringUtil;

public class CityTableConfig {
    /**
     * City table name
     */
    public static final String CITY_TABLE_NAME = "city_list";

    /**
     * Get the sql that creates the city table
     *
     * @param name
     * @return sql
     */
    public static String getCreateTableSql(String name) {
        // Names that StringUtil.isEmpty rejects yield null, so a caller executing the result would
        // run null SQL.
        if (StringUtil.isEmpty(name, true)) {
            return null;
        }
        if (name.equals("city_list")) {
            StringBuilder sb = new StringBuilder(512);
            sb.append("create table if not exists ");
            // Only city_list gets a create statement. With cityCode as primary key, inserting the
            // same code twice makes the second insert fail, and its row is not added.
            sb.append(name + "(");
            sb.append(CityConfigInfo.CITYCODE);
            sb.append(" text primary key not null, ");
            sb.append(CityConfigInfo.CITYNAME);
            sb.append(" text, ");
            sb.append(CityConfigInfo.CITYPINYINNAME);
            sb.append(" text, ");
            sb.append(CityConfigInfo.LETTERS);
            sb.append(" text ");
            sb.append(")");
            return sb.toString();
        }
        return null;
    }

    /**
     * delete table
     *
     * @param tableName
     * @return
     */
    public static String getDeleteTableSql(String tableName) {
        if (tableName == null) {
            return null;
        }
        if (tableName.equals("city_list")) {
            // The drop statement is also limited to city_list; IF EXISTS keeps it from failing on
            // a database where the table was never created.
            return "DROP TABLE IF EXISTS " + tableName;
        }
        return null;
    }
}
