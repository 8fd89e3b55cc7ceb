/*
 * Holds three byte arrays for a digital key signature: the signature data fields, the signature
 * response and oemAppData. Every getter and setter copies its array, and each turns null into a
 * zero-length array, so callers never share the stored arrays. The arrays cross processes in the
 * order data fields, response, oemAppData, and the Parcel constructor reads them back in that
 * order. The only constructor takes a Parcel.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class DigitalKeySignatureResult implements Parcelable {

    private byte[] signatureDataFields;

    private byte[] signatureResponse;

    private byte[] oemAppData;

    public static final Creator<DigitalKeySignatureResult> CREATOR = new Creator<DigitalKeySignatureResult>() {
        @Override
        public DigitalKeySignatureResult createFromParcel(Parcel parcel) {
            return new DigitalKeySignatureResult(parcel);
        }

        @Override
        public DigitalKeySignatureResult[] newArray(int size) {
            return new DigitalKeySignatureResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Keep
    public byte[] getOemAppData() {
        // When the field is null, for example after reading a null array from a parcel, the result
        // is a zero-length array.
        byte[] oemAppData = this.oemAppData;
        if (oemAppData != null) {
            byte[] tempArray = new byte[oemAppData.length];
            System.arraycopy(oemAppData, 0, tempArray, 0, oemAppData.length);
            return tempArray;
        }
        return new byte[0];
    }

    @Keep
    public byte[] getSignatureDataFields() {
        byte[] signatureDataFields = this.signatureDataFields;
        if (signatureDataFields != null) {
            byte[] tempArray = new byte[signatureDataFields.length];
            System.arraycopy(signatureDataFields, 0, tempArray, 0, signatureDataFields.length);
            return tempArray;
        }
        return new byte[0];
    }

    @Keep
    public byte[] getSignatureResponse() {
        byte[] signatureResponse = this.signatureResponse;
        if (signatureResponse != null) {
            byte[] tempArray = new byte[signatureResponse.length];
            System.arraycopy(signatureResponse, 0, tempArray, 0, signatureResponse.length);
            return tempArray;
        }
        return new byte[0];
    }

    public void setOemAppData(byte[] oemAppData) {
        // Copying means a caller that reuses its buffer after this call does not change the stored
        // value; null is stored as an empty array.
        if (oemAppData != null) {
            byte[] tempArray = new byte[oemAppData.length];
            System.arraycopy(oemAppData, 0, tempArray, 0, oemAppData.length);
            this.oemAppData = tempArray;
            return;
        }
        this.oemAppData = new byte[0];
    }

    public void setSignatureDataFields(byte[] signatureDataFields) {
        if (signatureDataFields != null) {
            byte[] tempArray = new byte[signatureDataFields.length];
            System.arraycopy(signatureDataFields, 0, tempArray, 0, signatureDataFields.length);
            this.signatureDataFields = tempArray;
            return;
        }
        this.signatureDataFields = new byte[0];
    }

    public void setSignatureResponse(byte[] signatureResponse) {
        if (signatureResponse != null) {
            byte[] tempArray = new byte[signatureResponse.length];
            System.arraycopy(signatureResponse, 0, tempArray, 0, signatureResponse.length);
            this.signatureResponse = tempArray;
            return;
        }
        this.signatureResponse = new byte[0];
    }

    /**
     * writeByteArray records each length before its bytes, so createByteArray on the other side
     * can split the three arrays apart in the same order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(signatureDataFields);
        parcel.writeByteArray(signatureResponse);
        parcel.writeByteArray(oemAppData);
    }

    /**
     * Requires a non-null parcel and reads the three arrays in the order writeToParcel wrote them.
     */
    public DigitalKeySignatureResult(Parcel parcel) {
        signatureDataFields = parcel.createByteArray();
        signatureResponse = parcel.createByteArray();
        oemAppData = parcel.createByteArray();
    }
}
