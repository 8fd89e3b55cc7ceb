/*
 * Holds one station row: a product id, a line number, a station number and the two names
 * stationNameUs and stationNameZh. toContentValues writes these five fields under the column names
 * that StationInfoDBOperator.readStationInfo reads.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;

public class StationInfoItem {
    public int lineNum;
    public String productId;
    public int stationNum;
    public String stationNameUs;
    public String stationNameZh;

    public StationInfoItem(String productId, int lineNum, int stationNum, String stationNameUs, String stationNameZh) {
        this.productId = productId;
        this.lineNum = lineNum;
        this.stationNum = stationNum;
        this.stationNameUs = stationNameUs;
        this.stationNameZh = stationNameZh;
    }

    public StationInfoItem() {
    }

    public int getLineNum() {
        return this.lineNum;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getStationNameUs() {
        return this.stationNameUs;
    }

    public String getStationNameZh() {
        return this.stationNameZh;
    }

    public int getStationNum() {
        return this.stationNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStationNameUs(String stationNameUs) {
        this.stationNameUs = stationNameUs;
    }

    public void setStationNameZh(String stationNameZh) {
        this.stationNameZh = stationNameZh;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    /**
     * The column keys differ in case from the field names ("stationNameUS", "StationNameZh"), and
     * they must match the strings used in StationInfoDBOperator.readStationInfo.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("productID", this.productId);
        contentValues.put("lineNum", Integer.valueOf(this.lineNum));
        contentValues.put("stationNum", Integer.valueOf(this.stationNum));
        contentValues.put("stationNameUS", this.stationNameUs);
        contentValues.put("StationNameZh", this.stationNameZh);
        return contentValues;
    }
}
