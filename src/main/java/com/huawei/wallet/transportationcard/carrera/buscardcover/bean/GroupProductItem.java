/*
 * Carries a group id, product id and product name that are fixed at construction and can be passed
 * between Android components as a Parcelable.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupProductItem implements Parcelable {

    /**
     * Rebuilds items through the protected Parcel constructor, which is why that constructor
     * exists.
     */
    public static final Creator<GroupProductItem> CREATOR = new Creator<GroupProductItem>() {
        @Override
        public GroupProductItem createFromParcel(Parcel parcel) {
            return new GroupProductItem(parcel);
        }

        @Override
        public GroupProductItem[] newArray(int size) {
            return new GroupProductItem[size];
        }
    };

    private String groupId;
    private String productId;
    private String productName;

    public GroupProductItem(String groupId, String productId, String productName) {
        this.groupId = groupId;
        this.productId = productId;
        this.productName = productName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.groupId);
        parcel.writeString(this.productId);
        parcel.writeString(this.productName);
    }

    protected GroupProductItem(Parcel parcel) {
        this.groupId = parcel.readString();
        this.productId = parcel.readString();
        this.productName = parcel.readString();
    }
}
