/*
 * Parcelable holding one ordered product: three strings, an int quantity, and a list of OrderGift
 * items. The Parcel constructor and writeToParcel handle the three strings, the quantity and then
 * the gift list in one fixed sequence, and the gifts are rebuilt through OrderGift.CREATOR. The
 * getters return the stored references, and the setters replace them without copying or checks.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class OrderProduct implements Parcelable {
    /**
     * Used by readTypedList in OrderDetailInfo to rebuild each element of its product list.
     */
    public static final Creator<OrderProduct> CREATOR = new Creator<OrderProduct>() {
        @Override
        public OrderProduct createFromParcel(Parcel source) {
            return new OrderProduct(source);
        }

        @Override
        public OrderProduct[] newArray(int size) {
            return new OrderProduct[size];
        }
    };
    private String name;
    private ArrayList<OrderGift> prdGiftList = new ArrayList();
    private String productType;
    /**
     * An int with no range check, so setQuantity accepts zero or negative values.
     */
    private int quantity;
    private String sbomCode;

    /**
     * Reads sbomCode, name, productType, quantity and then the gift list, the same sequence
     * writeToParcel writes them.
     */
    public OrderProduct(Parcel in) {
        sbomCode = in.readString();
        name = in.readString();
        productType = in.readString();
        quantity = in.readInt();
        // The field initializer has already created an empty list, and readTypedList fills that
        // list in place.
        if (Util.isListEmpty(prdGiftList)) {
            prdGiftList = new ArrayList();
        }
        in.readTypedList(prdGiftList, OrderGift.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the live gift list, so edits made by the caller are kept and later parcelled.
     */
    public ArrayList<OrderGift> getPrdGiftList() {
        return this.prdGiftList;
    }

    public String getProductType() {
        return this.productType;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public String getSbomCode() {
        return this.sbomCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrdGiftList(ArrayList<OrderGift> prdGiftList) {
        this.prdGiftList = prdGiftList;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSbomCode(String sbomCode) {
        this.sbomCode = sbomCode;
    }

    /**
     * The sequence here must stay identical to the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sbomCode);
        dest.writeString(this.name);
        dest.writeString(this.productType);
        dest.writeInt(this.quantity);
        dest.writeTypedList(this.prdGiftList);
    }
}
