/*
 * Parcelable bundle of a title, subtitle, EntranceEvent, detail text and a list of DrainageInfo
 * entries. Its fields are public and also wrapped by getters and setters, and the no-argument
 * constructor leaves all of them null.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

import java.util.List;

public class EntranceCheckFailedParam implements Parcelable {
    public static final Parcelable.Creator<EntranceCheckFailedParam> CREATOR = new Parcelable.Creator<EntranceCheckFailedParam>() {
        @Override // android.os.Parcelable.Creator
        public EntranceCheckFailedParam createFromParcel(Parcel parcel) {
            return new EntranceCheckFailedParam(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public EntranceCheckFailedParam[] newArray(int size) {
            return new EntranceCheckFailedParam[size];
        }
    };
    public EntranceEvent event;
    public String detail;
    public List<DrainageInfo> drainageList;
    public String subtitle;
    public String title;

    public EntranceCheckFailedParam() {
    }

    /**
     * Reads in the order title, subtitle, event, detail, drainage list, which matches
     * writeToParcel but not the field declaration order, so both methods must change together. The
     * event is rebuilt with EntranceEvent's class loader and the list through
     * DrainageInfo.CREATOR.
     */
    public EntranceCheckFailedParam(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.event = (EntranceEvent) parcel.readParcelable(EntranceEvent.class.getClassLoader());
        this.detail = parcel.readString();
        this.drainageList = parcel.createTypedArrayList(DrainageInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EntranceEvent getEvent() {
        return this.event;
    }

    public List<DrainageInfo> getDrainageList() {
        return this.drainageList;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubtitle(String subtitle2) {
        this.subtitle = subtitle2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setEvent(EntranceEvent event2) {
        this.event = event2;
    }

    public void setDrainageList(List<DrainageInfo> drainageList2) {
        this.drainageList = drainageList2;
    }

    public void setDetail(String detail2) {
        this.detail = detail2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        // Passes the incoming flags through to the event's own writeToParcel; a null event is read
        // back as null.
        parcel.writeParcelable(this.event, i);
        parcel.writeString(this.detail);
        // A null list is written as a length of -1 and comes back from createTypedArrayList as
        // null, while an empty list comes back empty, so null and empty stay distinct across the
        // round trip.
        parcel.writeTypedList(this.drainageList);
    }
}
