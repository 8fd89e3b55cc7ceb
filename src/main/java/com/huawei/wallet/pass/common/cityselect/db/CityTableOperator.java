/*
 * Maps CitySelectInfo objects to and from rows of the city_list table for the generic operator.
 * Writing copies five fields into columns, and reading rebuilds an object from the same columns.
 * Updates are keyed on cityCode plus any extra columns passed in.
 */
package com.huawei.wallet.pass.common.cityselect.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;

import java.util.List;

public class CityTableOperator extends CityBaseTableOperator<CitySelectInfo> {
    @Override
    public List<CitySelectInfo> query(String[] camps, String[] args, String condition, boolean sortType) {
        return super.query(camps, args, condition, sortType);
    }

    @Override
    public void initTableName() {
        this.tableName = "city_list";
    }

    @Override
    public ContentValues toContentValues(CitySelectInfo item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cityCode", item.getCityCode());
        contentValues.put(CityConfigInfo.CITY_NAME, item.getCityName());
        contentValues.put(CityConfigInfo.CITY_PINYIN_NAME, item.getCityPinyinName());
        contentValues.put("letters", item.getLetters());
        contentValues.put(CityConfigInfo.CITY_INITIALS, item.getSortKey());
        return contentValues;
    }

    @Override
    public String buildUpdateWhere(CitySelectInfo o, String[] camps, String[] values) {
        // With camps {"letters"} the clause is cityCode = '<code>' and letters =  ? , and update's
        // values argument binds the ?.
        return buildWhereSql("cityCode", o.getCityCode(), camps, values);
    }

    @Override
    public CitySelectInfo parseCursor(Cursor cursor) {
        CitySelectInfo cityInfo = new CitySelectInfo();
        // getColumnIndex returns -1 for a missing column, so the cursor must include all five
        // columns, as the SELECT * used by query and getDataByKey does.
        String cityCode = cursor.getString(cursor.getColumnIndex("cityCode"));
        String cityName = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITY_NAME));
        String cityPinyinName = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITY_PINYIN_NAME));
        String letters = cursor.getString(cursor.getColumnIndex("letters"));
        String cityInitials = cursor.getString(cursor.getColumnIndex(CityConfigInfo.CITY_INITIALS));
        cityInfo.setCityPinyinName(cityPinyinName);
        cityInfo.setCityName(cityName);
        cityInfo.setCityCode(cityCode);
        cityInfo.setLetters(letters);
        cityInfo.setSortKey(cityInitials);
        return cityInfo;
    }
}
