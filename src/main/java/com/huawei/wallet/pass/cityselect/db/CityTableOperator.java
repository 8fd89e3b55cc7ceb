/*
 * Binds the generic table operator to city_list and SimpleAreaInfo. The four fields are copied
 * both ways between an object and a row by column name, and updates are always keyed on the item's
 * own city code.
 */
package com.huawei.wallet.pass.cityselect.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;

import java.util.List;

public class CityTableOperator extends CityBaseTableOperator<SimpleAreaInfo> {

    @Override
    public ContentValues getContentValuesByObj(SimpleAreaInfo simpleAreaInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CityConfigInfo.CITYCODE, simpleAreaInfo.getCityCode());
        contentValues.put(CityConfigInfo.CITYNAME, simpleAreaInfo.getCityName());
        contentValues.put(CityConfigInfo.CITYPINYINNAME, simpleAreaInfo.getCityPinyinName());
        contentValues.put(CityConfigInfo.LETTERS, simpleAreaInfo.getLetters());
        return contentValues;
    }

    @Override
    public String getDetailUpdateKeyBySql(SimpleAreaInfo simpleAreaInfo, String[] whereArgs,
                                          String[] whereArgsValue) {
        // The clause always starts with "cityCode = '<item code>'", so only that city's row can
        // change. For code "010" and whereArgs {"letters"} it gives "cityCode = '010' and letters
        // =  ? ", whose placeholder the caller's values fill.
        return getUpdateWhereBySql(CityConfigInfo.CITYCODE, simpleAreaInfo.getCityCode(), whereArgs,
            whereArgsValue);
    }

    @Override
    protected void setTableName() {
        tableName = CityTableConfig.CITY_TABLE_NAME;
    }

    @Override
    protected SimpleAreaInfo getItem(Cursor cursor) {
        SimpleAreaInfo simpleAreaInfo = new SimpleAreaInfo();
        // Columns are found by name, so the column order returned by "SELECT *" does not matter.
        String dbCityCode = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITYCODE));
        String dbCityName = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITYNAME));
        String dbCityPinyinName = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITYPINYINNAME));
        String dbLetters = cursor.getString(cursor.getColumnIndex(CityConfigInfo.LETTERS));

        simpleAreaInfo.setCityPinyinName(dbCityPinyinName);
        simpleAreaInfo.setCityName(dbCityName);
        simpleAreaInfo.setCityCode(dbCityCode);
        simpleAreaInfo.setLetters(dbLetters);
        return simpleAreaInfo;
    }

    @Override
    public List<SimpleAreaInfo> getAllItems(String[] whereArgs, String[] whereArgsValue, String orderByArgs,
                                            boolean isASC) {
        // Adds nothing beyond the base query: it still returns null when no row matches.
        return super.getAllItems(whereArgs, whereArgsValue, orderByArgs, isASC);
    }
}
