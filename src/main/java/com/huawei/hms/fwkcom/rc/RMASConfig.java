/*
 * Holds six int settings plus a model string and moves them through a Parcel. The ints come in
 * three interval and threshold pairs for the core service, activities and the framework, with
 * units given in the field comments. The Parcel constructor (reached through CREATOR) and
 * writeToParcel both handle the six ints in declaration order, followed by the string. The long
 * constructor takes its arguments in that same order. No value is checked, so zero or negative
 * numbers pass through unchanged.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RMASConfig model
 */
public class RMASConfig implements Parcelable {
    /**
     * Android uses this to rebuild an RMASConfig from a Parcel; it delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<RMASConfig> CREATOR = new Creator<RMASConfig>() {
        @Override
        public RMASConfig createFromParcel(Parcel in) {
            return new RMASConfig(in);
        }

        @Override
        public RMASConfig[] newArray(int size) {
            return new RMASConfig[size];
        }
    };

    /**
     * coreServiceCrashDaysInterval，days(int)
     */
    private int coreServiceCrashDaysInterval;

    /**
     * coreServiceCrashThres，times(int)
     */
    private int coreServiceCrashThres;

    /**
     * activityCrashHoursInterval，hours(int)
     */
    private int activityCrashHoursInterval;

    /**
     * activityCrashThres，times(int)
     */
    private int activityCrashThres;

    /**
     * fwkCrashDaysInterval，days(int)
     */
    private int fwkCrashDaysInterval;

    /**
     * fwkCrashThres，times(int)
     */
    private int fwkCrashThres;

    /**
     * Written last and read last; it is the only field that can be null, since the others are
     * primitives.
     */
    private String model;

    /**
     * Order matters: all six values are ints, so a read out of place would not fail but would
     * silently give one setting another's value.
     */
    public RMASConfig(Parcel in) {
        coreServiceCrashDaysInterval = in.readInt();
        coreServiceCrashThres = in.readInt();
        activityCrashHoursInterval = in.readInt();
        activityCrashThres = in.readInt();
        fwkCrashDaysInterval = in.readInt();
        fwkCrashThres = in.readInt();
        model = in.readString();
    }

    /**
     * Parameters follow the parcel order, each interval before its threshold; since all six are
     * ints, the compiler cannot catch two swapped arguments.
     */
    public RMASConfig(int coreServiceCrashDaysInterval, int coreServiceCrashThres,
            int activityCrashHoursInterval, int activityCrashThres, int fwkCrashDaysInterval,
            int fwkCrashThres, String model) {
        this.coreServiceCrashDaysInterval = coreServiceCrashDaysInterval;
        this.coreServiceCrashThres = coreServiceCrashThres;
        this.activityCrashHoursInterval = activityCrashHoursInterval;
        this.activityCrashThres = activityCrashThres;
        this.fwkCrashDaysInterval = fwkCrashDaysInterval;
        this.fwkCrashThres = fwkCrashThres;
        this.model = model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActivityCrashHoursInterval() {
        return activityCrashHoursInterval;
    }

    public int getActivityCrashThres() {
        return activityCrashThres;
    }

    public int getCoreServiceCrashDaysInterval() {
        return coreServiceCrashDaysInterval;
    }

    public int getCoreServiceCrashThres() {
        return coreServiceCrashThres;
    }

    public int getFwkCrashDaysInterval() {
        return fwkCrashDaysInterval;
    }

    public int getFwkCrashThres() {
        return fwkCrashThres;
    }

    public String getModel() {
        return model;
    }

    public void setActivityCrashHoursInterval(int activityCrashHoursInterval) {
        this.activityCrashHoursInterval = activityCrashHoursInterval;
    }

    public void setActivityCrashThres(int activityCrashThres) {
        this.activityCrashThres = activityCrashThres;
    }

    public void setCoreServiceCrashDaysInterval(int coreServiceCrashDaysInterval) {
        this.coreServiceCrashDaysInterval = coreServiceCrashDaysInterval;
    }

    public void setCoreServiceCrashThres(int coreServiceCrashThres) {
        this.coreServiceCrashThres = coreServiceCrashThres;
    }

    public void setFwkCrashDaysInterval(int fwkCrashDaysInterval) {
        this.fwkCrashDaysInterval = fwkCrashDaysInterval;
    }

    public void setFwkCrashThres(int fwkCrashThres) {
        this.fwkCrashThres = fwkCrashThres;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Lists the fields in parcel order, so 1, 3, 2, 5, 7, 10 and model m give
        // "coreServiceCrashDaysInterval=1, coreServiceCrashThres=3, ..., model=m".
        return "coreServiceCrashDaysInterval=" + coreServiceCrashDaysInterval
                + ", coreServiceCrashThres=" + coreServiceCrashThres
                + ", activityCrashHoursInterval=" + activityCrashHoursInterval
                + ", activityCrashThres=" + activityCrashThres + ", fwkCrashDaysInterval="
                + fwkCrashDaysInterval + ", fwkCrashThres=" + fwkCrashThres + ", model=" + model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coreServiceCrashDaysInterval);
        dest.writeInt(coreServiceCrashThres);
        dest.writeInt(activityCrashHoursInterval);
        dest.writeInt(activityCrashThres);
        dest.writeInt(fwkCrashDaysInterval);
        dest.writeInt(fwkCrashThres);
        dest.writeString(model);
    }
}
