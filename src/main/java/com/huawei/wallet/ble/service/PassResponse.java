/*
 * Carries the result of a pass query across a Parcel: the inherited Response fields, then a list
 * of PassCardInfo, the service id, an integer result status and the pass device id. The Parcel
 * constructor, readFromParcel and writeToParcel must all use the same field order. The set…List
 * and setResultCode methods are aliases that write the same fields as setCardInfos and
 * setResultStatus.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PassResponse extends Response {
    public static final Parcelable.Creator<PassResponse> CREATOR = new Parcelable.Creator<PassResponse>() {
        @Override
        public PassResponse createFromParcel(Parcel parcel) {
            return new PassResponse(parcel);
        }

        @Override
        public PassResponse[] newArray(int i) {
            return new PassResponse[i];
        }
    };
    /**
     * Written with writeTypedList and read with createTypedArrayList, so a null list is restored
     * as null rather than as an empty list.
     */
    public List<PassCardInfo> cardInfos;
    public String serviceId;
    public int resultStatus;
    // The device id of a pass (getPassDeviceId); written last in the parcel.
    public String passDeviceId;

    public PassResponse() {
    }

    public PassResponse(int i) {
        super(i);
    }

    /**
     * Must match writeToParcel: super fields, then the card list, serviceId, resultStatus, passDeviceId. Any
     * mismatch shifts every later read.
     */
    public PassResponse(Parcel parcel) {
        super(parcel);
        this.cardInfos = parcel.createTypedArrayList(PassCardInfo.CREATOR);
        this.serviceId = parcel.readString();
        this.resultStatus = parcel.readInt();
        this.passDeviceId = parcel.readString();
    }

    /**
     * Repeats the Parcel constructor's read sequence so an existing instance can be refilled; any
     * field added here must also be added there and in writeToParcel.
     */
    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.cardInfos = parcel.createTypedArrayList(PassCardInfo.CREATOR);
        this.serviceId = parcel.readString();
        this.resultStatus = parcel.readInt();
        this.passDeviceId = parcel.readString();
    }

    public List<PassCardInfo> getCardInfos() {
        return this.cardInfos;
    }

    public int getResultStatus() {
        return this.resultStatus;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setCardInfos(List<PassCardInfo> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Each element is written through PassCardInfo.writeToParcel, so that class's field order
        // is part of this parcel's layout too.
        parcel.writeTypedList(this.cardInfos);
        parcel.writeString(this.serviceId);
        parcel.writeInt(this.resultStatus);
        parcel.writeString(this.passDeviceId);
    }

    /**
     * Alias of setCardInfos; both replace the same field.
     */
    public void setPassCardInfoList(List<PassCardInfo> list) {
        setCardInfos(list);
    }

    /**
     * Stores the code in resultStatus; no separate result-code field exists here.
     */
    public void setResultCode(int resultCode) {
        setResultStatus(resultCode);
    }

    public String getPassDeviceId() {
        return this.passDeviceId;
    }

    public void setPassDeviceId(String passDeviceId) {
        this.passDeviceId = passDeviceId;
    }
}
