/*
 * Carries a shared card's sender image URL, sender name, message, send time and receiver phone
 * together with any Parcelable card payload, so the bundle can cross Android process or Intent
 * boundaries. writeToParcel and the Parcel constructor must handle fields in the same order: five
 * strings, then the payload's class name, then the payload itself. CREATOR rebuilds instances
 * through that constructor.
 */
package com.huawei.wallet.base.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.commonbase.log.LogC;

public class ShareCardBean<T extends Parcelable> implements Parcelable {
    private String senderImageUrl;
    private String senderName;
    private String sendWord;
    private String sendTime;
    private String receiverPhone;

    /**
     * Generic payload; its runtime class name is written ahead of it so the reading side can pick
     * a class loader for it.
     */
    private T shareCard;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSenderImageUrl() {
        return this.senderImageUrl;
    }

    public void setSenderImageUrl(String senderImageUrl) {
        this.senderImageUrl = senderImageUrl;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSendWord() {
        return this.sendWord;
    }

    public void setSendWord(String sendWord) {
        this.sendWord = sendWord;
    }

    public String getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiverPhone() {
        return this.receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public T getShareCard() {
        return this.shareCard;
    }

    public void setShareCard(T shareCard) {
        this.shareCard = shareCard;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    protected ShareCardBean(Parcel pacel) {
        this.senderImageUrl = pacel.readString();
        this.senderName = pacel.readString();
        this.sendWord = pacel.readString();
        this.sendTime = pacel.readString();
        this.receiverPhone = pacel.readString();
        String className = pacel.readString();
        try {
            // A null name means no payload was written, so ShareCardBean's own class loader is
            // used for the read. If Class.forName fails, the payload read is skipped and shareCard
            // stays null.
            Class<?> aClass = className == null ? ShareCardBean.class : Class.forName(className);
            this.shareCard = pacel.readParcelable(aClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            LogC.i("ShareCardBean", "parse ShareCardBean error");
        }
    }

    @Override
    public void writeToParcel(Parcel pacel, int flags) {
        pacel.writeString(this.senderImageUrl);
        pacel.writeString(this.senderName);
        pacel.writeString(this.sendWord);
        pacel.writeString(this.sendTime);
        pacel.writeString(this.receiverPhone);
        // Writing null here tells the reader there is no payload class to load.
        pacel.writeString(this.shareCard == null ? null : this.shareCard.getClass().getName());
        pacel.writeParcelable(this.shareCard, flags);
    }

    public static final Creator<ShareCardBean> CREATOR = new Creator<ShareCardBean>() {
        @Override
        public ShareCardBean createFromParcel(Parcel pacel) {
            return new ShareCardBean(pacel);
        }

        @Override
        public ShareCardBean[] newArray(int size) {
            return new ShareCardBean[size];
        }
    };
}
