/*
 * Parcelable holder for a gift share's sender name, message, send time and receiver phone;
 * instances are built only from a Parcel, through CREATOR and the protected constructor.
 */
package com.huawei.wallet.base.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareGiftCardBean implements Parcelable {

    private String senderName;

    private String sendWord;

    private String sendTime;

    private String receiverPhone;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected ShareGiftCardBean(Parcel pacel){
        this.senderName = pacel.readString();
        this.sendWord = pacel.readString();
        this.sendTime = pacel.readString();
        this.receiverPhone = pacel.readString();
    }

    @Override
    public void writeToParcel(Parcel pacel, int flags) {
        pacel.writeString(this.senderName);
        pacel.writeString(this.sendWord);
        pacel.writeString(this.sendTime);
        pacel.writeString(this.receiverPhone);
    }

    public static final Creator<ShareGiftCardBean> CREATOR = new Creator<ShareGiftCardBean>() {
        @Override
        public ShareGiftCardBean createFromParcel(Parcel pacel) {
            return new ShareGiftCardBean(pacel);
        }

        @Override
        public ShareGiftCardBean[] newArray(int size) {
            return new ShareGiftCardBean[size];
        }
    };
}
