/*
 * Parcelable holder for the user's chosen payment: the selected SelectPayment, a selection flag,
 * the pay type, bind id, card number and promotion flag. writeToParcel and the Parcel constructor
 * must keep the same field order, because fields are read back by position.
 */
package com.huawei.petalpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.iap.entity.SelectPayment;

import java.util.ArrayList;

public final class SelectPaymentInfo implements Parcelable {
    static {
        new ArrayList<String>() {{
                add("NORMAL_PAY");
                add("UNION_UNBIND_PAY");
                add("NEW_CARD_PROMOTION");
                add("NEW_CARD_ROUTE");
                add("OTHER_UNBIND_PAY");
                add("CARD_DETAIL_INPUT");
            }
        };
    }

    /**
     * Android rebuilds instances from a Parcel through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<SelectPaymentInfo> CREATOR
            = new Parcelable.Creator<SelectPaymentInfo>() {
        @Override
        public SelectPaymentInfo createFromParcel(Parcel parcel) {
            return new SelectPaymentInfo(parcel);
        }

        @Override
        public SelectPaymentInfo[] newArray(int size) {
            return new SelectPaymentInfo[size];
        }
    };
    public SelectPayment selectPayment;
    public boolean selected;
    public String payType;
    public String bindId;
    public String cardNo;
    public int promotionFlag;

    public SelectPaymentInfo() {
    }

    public SelectPaymentInfo(Parcel parcel) {
        selectPayment = parcel.readParcelable(SelectPayment.class.getClassLoader());
        // The boolean travels as one byte, written as 1 for true and 0 for false; any non-zero
        // byte reads back as true.
        selected = parcel.readByte() != 0;
        payType = parcel.readString();
        bindId = parcel.readString();
        cardNo = parcel.readString();
        promotionFlag = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(selectPayment, flags);
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeString(payType);
        parcel.writeString(bindId);
        parcel.writeString(cardNo);
        parcel.writeInt(promotionFlag);
    }
}
