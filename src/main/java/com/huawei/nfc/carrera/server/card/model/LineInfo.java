/*
 * Models a transit line with a number, name, status and two station lists, and passes it between
 * Android components as a Parcelable. CREATOR rebuilds an instance through the Parcel constructor.
 * That constructor must read the values in the same order writeToParcel writes them: the three
 * strings, then the forward list, then the backward list. Both lists depend on StationInfo.CREATOR
 * to rebuild their entries.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class LineInfo implements Parcelable {
    /**
     * Framework entry point for unparcelling; newArray lets the framework build typed arrays of
     * lines.
     */
    public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
        public LineInfo createFromParcel(Parcel in) {
            return new LineInfo(in);
        }

        public LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }
    };
    public List<StationInfo> backwardStations;
    public List<StationInfo> forwardStations;
    public String lineName;
    public String lineNo;
    public String lineStatus;

    /**
     * A Parcel carries no field names, so swapping any two reads would put values in the wrong
     * fields or misread the lists. createTypedArrayList returns null for a list that was written
     * as null, so either station list can come back null.
     */
    public LineInfo(Parcel in) {
        this.lineNo = in.readString();
        this.lineName = in.readString();
        this.lineStatus = in.readString();
        this.forwardStations = in.createTypedArrayList(StationInfo.CREATOR);
        this.backwardStations = in.createTypedArrayList(StationInfo.CREATOR);
    }

    public LineInfo() {
    }

    public List<StationInfo> getBackwardStations() {
        return this.backwardStations;
    }

    public String getLineName() {
        return this.lineName;
    }

    public String getLineNo() {
        return this.lineNo;
    }

    public String getLineStatus() {
        return this.lineStatus;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public List<StationInfo> getForwardStations() {
        return this.forwardStations;
    }

    public void setBackwardStations(List<StationInfo> backwardStations) {
        this.backwardStations = backwardStations;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public void setForwardStations(List<StationInfo> forwardStations) {
        this.forwardStations = forwardStations;
    }

    @NonNull
    public String toString() {
        // The station lists are left out, so the text stays short however many stations the line
        // has.
        return "lineNo = " + this.lineNo + ", lineName = " + this.lineName + ", lineStatus = "
                        + this.lineStatus;
    }

    /**
     * The order of these writes defines the Parcel layout that the Parcel constructor reads back;
     * when adding a field, change both in step.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lineNo);
        dest.writeString(this.lineName);
        dest.writeString(this.lineStatus);
        dest.writeTypedList(this.forwardStations);
        dest.writeTypedList(this.backwardStations);
    }

    /** The line's stations in travel order. */
    public List<StationInfo> getStations() {
        return forwardStations;
    }

    /**
     * Returns the same forwardStations reference as getStations, not a copy, so a caller that
     * changes the list changes this line.
     */
    public List<StationInfo> getStationInfoList() {
        return forwardStations;
    }

    /** The stations of this line that matched the last station search; not parcelled. */
    private List<StationInfo> matchedStations;

    public List<StationInfo> getMatchedStations() {
        return matchedStations;
    }

    public void setMatchedStations(List<StationInfo> matchedStations) {
        this.matchedStations = matchedStations;
    }
}
