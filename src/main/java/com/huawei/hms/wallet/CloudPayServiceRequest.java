/*
 * Parcelable value object that carries a payment request: merchant id and name, amount and
 * currency code as strings, order info, and an int array of card networks. Callers fill it through
 * setters, and writeToParcel flattens the fields in a fixed order. The Parcel constructor reads
 * them back in that same order, and CREATOR calls that constructor when unmarshalling. The card
 * network array is copied both when it is set and when it is read, so no caller shares the array
 * held inside the object.
 */
package com.huawei.hms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudPayServiceRequest implements Parcelable {
    public static final Parcelable.Creator<CloudPayServiceRequest> CREATOR = new Parcelable.Creator<CloudPayServiceRequest>() {
        public CloudPayServiceRequest createFromParcel(Parcel parcel) {
            return new CloudPayServiceRequest(parcel);
        }

        public CloudPayServiceRequest[] newArray(int size) {
            return new CloudPayServiceRequest[size];
        }
    };
    private String amount;
    private int[] cardNetworks;
    private String currencyCode;
    private String merchantId;
    private String merchantName;
    private String orderInfo;

    public int describeContents() {
        return 0;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public void setCardNetworks(int[] networks) {
        // Cloning means later edits to the caller's array do not change this request; null stays
        // null and is written to the parcel as a null array.
        this.cardNetworks = networks == null ? null : networks.clone();
    }

    public int[] getCardNetworks() {
        int[] networks = this.cardNetworks;
        // An unset array comes back as an empty array of length 0 rather than null, and a set one
        // is returned as a copy, so callers cannot modify the stored array.
        return networks == null ? new int[0] : networks.clone();
    }

    /**
     * The write order (networks, merchant id, merchant name, currency, amount, order info) must
     * match the Parcel constructor exactly, or each string is read into the wrong field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeIntArray(this.cardNetworks);
        parcel.writeString(this.merchantId);
        parcel.writeString(this.merchantName);
        parcel.writeString(this.currencyCode);
        parcel.writeString(this.amount);
        parcel.writeString(this.orderInfo);
    }

    public CloudPayServiceRequest() {
    }

    public CloudPayServiceRequest(Parcel parcel) {
        // A null array written by writeToParcel is read back as null here, not as an empty array;
        // getCardNetworks still hides this by returning an empty array.
        this.cardNetworks = parcel.createIntArray();
        this.merchantId = parcel.readString();
        this.merchantName = parcel.readString();
        this.currencyCode = parcel.readString();
        this.amount = parcel.readString();
        this.orderInfo = parcel.readString();
    }
}
