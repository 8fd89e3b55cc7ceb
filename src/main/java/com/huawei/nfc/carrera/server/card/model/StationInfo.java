/*
 * Carries one station on a line (line and station names and numbers plus a remark) between Android
 * components as a Parcelable. CREATOR rebuilds instances through the Parcel constructor, which
 * must read the strings in the exact order writeToParcel writes them. equals and hashCode rest
 * only on lineNo and stationNo, so two stations with the same numbers but different names count as
 * equal.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * <br>
 * 功能描述:公交车站线路信息
 * <br>
 */
public class StationInfo implements Parcelable {
    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<StationInfo> CREATOR = new Parcelable.Creator<StationInfo>() {

        @Override
        public StationInfo createFromParcel(Parcel parcel) {
            return new StationInfo(parcel);
        }

        @Override
        public StationInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new StationInfo[size];
        }
    };

    /**
     * 公交车线路名称
     */
    public String lineName;

    /**
     * 公交车线路编号
     */
    public String lineNo;

    /**
     * 公交车站名称
     */
    public String stationName;

    /**
     * 公交车站编号
     */
    public String stationNo;

    /**
     * 备注
     */
    public String remark;

    public StationInfo() {
    }

    /**
     * StationInfo
     *
     * @param parcel Parcel
     */
    public StationInfo(Parcel parcel) {
        // Order must match writeToParcel: lineNo, lineName, stationNo, stationName, remark;
        // swapping two reads would put values in the wrong fields with no error, since all are
        // strings.
        lineNo = parcel.readString();
        lineName = parcel.readString();
        stationNo = parcel.readString();
        stationName = parcel.readString();
        remark = parcel.readString();
    }

    /**
     * 公交车线路名称
     *
     * @return line name.
     */
    public String getLineName() {
        return lineName;
    }

    /**
     * 得到公交车线路编号
     *
     * @return lineNo
     */
    public String getLineNo() {
        return lineNo;
    }

    /**
     * 公交车站名称
     *
     * @return station name.
     */
    public String getStationName() {
        return stationName;
    }

    /**
     * stationNo
     *
     * @return stationNo
     */
    public String getStationNo() {
        return stationNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get remark for station
     *
     * @return String
     */
    public String getRemark() {
        return remark;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        // Only an instance with both numbers set can equal another object; with either null,
        // equals is false unless it is the same instance. A null number on the other object makes
        // String.equals return false.
        if (lineNo != null && stationNo != null) {
            StationInfo that = (StationInfo) obj;
            return lineNo.equals(that.lineNo) && stationNo.equals(that.stationNo);
        }

        return false;
    }

    /**
     * 公交车线路名称
     *
     * @param lineName String
     */
    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    /**
     * 公交车线路编号
     *
     * @param lineNo String
     */
    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    /**
     * setStationName
     *
     * @param stationName String
     */
    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public int hashCode() {
        // Nulls hash as 0; for lineNo "1" and stationNo "2" it gives 31 * 49 + 50 = 1569. Equal
        // objects share both numbers, so they share this hash.
        return 31 * (lineNo == null ? 0 : lineNo.hashCode()) + (stationNo == null ? 0 : stationNo.hashCode());
    }

    /**
     * 公交车站编号
     *
     * @param stationNo String
     */
    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    /**
     * Set remark for station
     *
     * @param remark String
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("lineNo = ").append(lineNo);
        // The extra space yields output such as "lineNo = 1,stationNo =  2", with two spaces;
        // names and remark are left out.
        sb.append(",stationNo = ").append(" ").append(stationNo);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(lineNo);
        parcel.writeString(lineName);
        parcel.writeString(stationNo);
        parcel.writeString(stationName);
        parcel.writeString(remark);
    }

    private String upDownType;

    public void setUpDownType(String upDownType) {
        this.upDownType = upDownType;
    }
}
