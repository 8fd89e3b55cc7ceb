/*
 * Bundles every kind of value a digital key request can return: a support code string, key data, a
 * list of key ids, a sharing session, a signature result and vehicle proprietary bytes. It is the
 * payload of the callback's onResult. The nested objects are Parcelables themselves: writeToParcel
 * writes each one with writeParcelable, and the Parcel constructor reads them back in the same
 * order using each class's class loader.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

public class DigitalKeyResponse implements Parcelable {

    private String supportCode;

    private DigitalKeyData digitalKeyData;

    private List<String> digitalKeyIdList;

    private DigitalKeySharingSession digitalKeySharingSession;

    private DigitalKeySignatureResult digitalKeySignatureResult;

    private byte[] vehicleProprietaryData;

    public static final Creator<DigitalKeyResponse> CREATOR = new Creator<DigitalKeyResponse>() {
        @Override
        public DigitalKeyResponse createFromParcel(Parcel parcel) {
            return new DigitalKeyResponse(parcel);
        }

        @Override
        public DigitalKeyResponse[] newArray(int size) {
            return new DigitalKeyResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Keep
    public DigitalKeyData getDigitalKeyData() {
        return this.digitalKeyData;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * response; the same holds for the list passed to the setter.
     */
    public List<String> getDigitalKeyIdList() {
        return this.digitalKeyIdList;
    }

    @Keep
    public DigitalKeySharingSession getDigitalKeySharingSession() {
        return this.digitalKeySharingSession;
    }

    @Keep
    public DigitalKeySignatureResult getDigitalKeySignatureResult() {
        return this.digitalKeySignatureResult;
    }

    @Keep
    public String getSupportCode() {
        return this.supportCode;
    }

    @Keep
    public byte[] getVehicleProprietaryData() {
        // Returns a copy, or a zero-length array when nothing is stored, so callers never receive
        // null and cannot edit the stored bytes.
        byte[] vehicleProprietaryData = this.vehicleProprietaryData;
        if (vehicleProprietaryData != null) {
            byte[] tempArray = new byte[vehicleProprietaryData.length];
            System.arraycopy(vehicleProprietaryData, 0, tempArray, 0, vehicleProprietaryData.length);
            return tempArray;
        }
        return new byte[0];
    }

    public void setDigitalKeyData(DigitalKeyData data) {
        this.digitalKeyData = data;
    }

    public void setDigitalKeyIdList(List<String> digitalKeyIdList) {
        this.digitalKeyIdList = digitalKeyIdList;
    }

    public void setDigitalKeySharingSession(DigitalKeySharingSession digitalKeySharingSession) {
        this.digitalKeySharingSession = digitalKeySharingSession;
    }

    public void setDigitalKeySignatureResult(DigitalKeySignatureResult signatureResult) {
        this.digitalKeySignatureResult = signatureResult;
    }

    public void setSupportCode(String code) {
        this.supportCode = code;
    }

    public void setVehicleProprietaryData(byte[] vehicleProprietaryData) {
        // Copies so that a caller reusing its buffer cannot change the response afterwards; null
        // is stored as an empty array.
        if (vehicleProprietaryData != null) {
            byte[] tempArray = new byte[vehicleProprietaryData.length];
            System.arraycopy(vehicleProprietaryData, 0, tempArray, 0, vehicleProprietaryData.length);
            this.vehicleProprietaryData = tempArray;
            return;
        }
        this.vehicleProprietaryData = new byte[0];
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(supportCode);
        parcel.writeParcelable(digitalKeyData, flags);
        // A null list is written as a null marker, and createStringArrayList then gives null, so
        // getDigitalKeyIdList can return null after a parcel round trip.
        parcel.writeStringList(digitalKeyIdList);
        parcel.writeParcelable(digitalKeySharingSession, flags);
        parcel.writeParcelable(digitalKeySignatureResult, flags);
        parcel.writeByteArray(vehicleProprietaryData);
    }

    public DigitalKeyResponse() {
    }

    public DigitalKeyResponse(Parcel parcel) {
        // Has no null check, so the parcel must be non-null. The reads follow writeToParcel
        // exactly: string, key data, id list, sharing session, signature result, bytes.
        this.supportCode = parcel.readString();
        this.digitalKeyData = (DigitalKeyData) parcel.readParcelable(DigitalKeyData.class.getClassLoader());
        this.digitalKeyIdList = parcel.createStringArrayList();
        this.digitalKeySharingSession = (DigitalKeySharingSession) parcel.readParcelable(DigitalKeySharingSession.class.getClassLoader());
        this.digitalKeySignatureResult = (DigitalKeySignatureResult) parcel.readParcelable(DigitalKeySignatureResult.class.getClassLoader());
        this.vehicleProprietaryData = parcel.createByteArray();
    }
}
