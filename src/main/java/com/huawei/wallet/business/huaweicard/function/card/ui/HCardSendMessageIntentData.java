/*
 * Carries the data for an SMS-verification card page between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances from a Parcel. The nullable agreed flag is packed into one byte with
 * three states, and retry and forResult each take one byte. The SmsType setter stores only the
 * value field of the given object, so the getter returns a String.
 */
package com.huawei.wallet.business.huaweicard.function.card.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;

public class HCardSendMessageIntentData implements Parcelable {

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to size typed arrays;
     * every slot of the array newArray returns starts out null.
     */
    public static final Creator<HCardSendMessageIntentData> CREATOR =
            new Creator<HCardSendMessageIntentData>() {
                @Override
                public HCardSendMessageIntentData createFromParcel(Parcel in) {
                    return new HCardSendMessageIntentData(in);
                }

                @Override
                public HCardSendMessageIntentData[] newArray(int size) {
                    return new HCardSendMessageIntentData[size];
                }
            };

    public static final int SMS_TYPE_DEFAULT = 1;

    public String cardNo;
    public String cardType;
    public String smsType;
    public String mobile;
    /**
     * Boxed so it can hold a third state, null, besides true and false; the one-byte encoding in
     * writeToParcel keeps all three across a Parcel.
     */
    public Boolean agreed;
    public String smsCode;
    public String token;
    public String requestId;
    public boolean retry;
    public int count;
    public String pageType;
    public String extra;
    public String title;
    public String transactionId;
    public boolean forResult;

    public HCardSendMessageIntentData() {
    }

    /**
     * The read order must match writeToParcel field for field. Adding or reordering a field on one
     * side only shifts every later read and corrupts the rebuilt object.
     */
    public HCardSendMessageIntentData(Parcel in) {
        cardNo = in.readString();
        cardType = in.readString();
        smsType = in.readString();
        mobile = in.readString();
        byte tmpAgreed = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value (2 as
        // written) gives false.
        agreed = tmpAgreed == 0 ? null : tmpAgreed == 1;
        smsCode = in.readString();
        token = in.readString();
        requestId = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        retry = in.readByte() != 0x00;
        count = in.readInt();
        pageType = in.readString();
        extra = in.readString();
        title = in.readString();
        transactionId = in.readString();
        forResult = in.readByte() != 0x00;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSmsType() {
        return smsType;
    }

    /**
     * Dereferences smsType, so passing null throws NullPointerException; only the String value is
     * kept.
     */
    public void setSmsType(SmsType smsType) {
        this.smsType = smsType.value;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(cardType);
        dest.writeString(smsType);
        dest.writeString(mobile);
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (agreed == null ? 0 : agreed ? 1 : 2));
        dest.writeString(smsCode);
        dest.writeString(token);
        dest.writeString(requestId);
        // Booleans are written as one byte each, 1 for true and 0 for false, to match the != 0
        // reads in the Parcel constructor.
        dest.writeByte((byte) (retry ? 1 : 0));
        dest.writeInt(count);
        dest.writeString(pageType);
        dest.writeString(extra);
        dest.writeString(title);
        dest.writeString(transactionId);
        dest.writeByte((byte) (forResult ? 1 : 0));
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setAgreed(Boolean agreed) {
        this.agreed = agreed;
    }

    public Boolean getAgreed() {
        return agreed;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Marks a page opened for a result, whose caller polls the transaction afterwards.
     */
    public void setForResult(boolean forResult) {
        this.forResult = forResult;
    }
}
