/*
 * Carries an order number for a vendor-pay status query across process boundaries as a Parcelable.
 * writeToParcel writes the parent's fields and then the order number. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 为银联交易时查询厂商支付的状态
 */
public class QueryVendorPayStatusForUPPayRequestParams extends RequestParams {

    private String mOrderNumber;


    public QueryVendorPayStatusForUPPayRequestParams() {
    }

    /**
     * This constructor must call super first and read the string last to mirror writeToParcel;
     * swapping the order would load parent data into mOrderNumber.
     */
    public QueryVendorPayStatusForUPPayRequestParams(Parcel parcel) {
        super(parcel);
        mOrderNumber = parcel.readString();
    }

    public static final Parcelable.Creator<QueryVendorPayStatusForUPPayRequestParams> CREATOR = new Parcelable.Creator<QueryVendorPayStatusForUPPayRequestParams>() {
        @Override
        public QueryVendorPayStatusForUPPayRequestParams createFromParcel(Parcel parcel) {
            return new QueryVendorPayStatusForUPPayRequestParams(parcel);
        }

        @Override
        public QueryVendorPayStatusForUPPayRequestParams[] newArray(int size) {
            return new QueryVendorPayStatusForUPPayRequestParams[size];
        }
    };

    @Override
    public String toString() {
        return "QueryVendorPayStatusForUPPayRequestParams{" +
                "mOrderNumber='" + mOrderNumber + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns zero because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(mOrderNumber);
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        mOrderNumber = orderNumber;
    }
}
