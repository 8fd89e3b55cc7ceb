/*
 * Holds an allocation type and a list of AllocationDetail entries, and moves them across an
 * Android Parcel. writeToParcel writes the type string and then the typed list. The Parcel
 * constructor reads them back in that same order, handing each list element to
 * AllocationDetail.CREATOR.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Allocation implements Parcelable {

    private String allocationType;

    private List<AllocationDetail> realTimeAllocation;

    public Allocation() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. A null list written by
     * writeTypedList comes back as null here, not as an empty list.
     */
    public Allocation(Parcel parcel) {
        this.allocationType = parcel.readString();
        this.realTimeAllocation = parcel.createTypedArrayList(AllocationDetail.CREATOR);
    }

    public static final Creator<Allocation> CREATOR = new Creator<Allocation>() {
        @Override
        public Allocation createFromParcel(Parcel source) {
            return new Allocation(source);
        }

        @Override
        public Allocation[] newArray(int size) {
            return new Allocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAllocationType() {
        return allocationType;
    }

    public List<AllocationDetail> getRealTimeAllocation() {
        return realTimeAllocation;
    }

    public void setAllocationType(String allocationType) {
        this.allocationType = allocationType;
    }

    public void setRealTimeAllocation(List<AllocationDetail> realTimeAllocation) {
        this.realTimeAllocation = realTimeAllocation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allocationType);
        dest.writeTypedList(this.realTimeAllocation);
    }
}
