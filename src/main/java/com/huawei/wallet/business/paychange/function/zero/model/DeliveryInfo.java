package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address of a zero-buy order.
 */
public class DeliveryInfo implements Parcelable {
    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel in) {
            return new DeliveryInfo(in);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };

    private String consignee;

    private String mobile;

    private String province;

    private String city;

    private String address;

    public DeliveryInfo(Parcel in) {
        consignee = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
