/*
 * Request body for receiving a theme member benefit that can also travel inside an Android Parcel.
 * writeToParcel writes bank id, card flag and receive type as three strings. CREATOR rebuilds the
 * object through the Parcel constructor, which reads them in that same order. Card type, card face
 * id and subtype are not part of the parcel.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThemeMemberReceiveRequest extends HuaweiCardBaseRequest implements Parcelable {

    /**
     * Unlike receiveType, these codes are ints, so storing one means converting it first; for
     * example, String.valueOf(TYPE_FEE_REACH) gives "2".
     */
    public static final int TYPE_OPEN_ACCOUNT = 1;

    public static final int TYPE_FEE_REACH = 2;

    /**
     * Android looks up this public static field to unparcel the class. newArray only allocates an
     * array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<ThemeMemberReceiveRequest> CREATOR =
            new Parcelable.Creator<ThemeMemberReceiveRequest>() {

                public ThemeMemberReceiveRequest createFromParcel(Parcel src) {
                    return new ThemeMemberReceiveRequest(src);
                }

                public ThemeMemberReceiveRequest[] newArray(int size) {
                    return new ThemeMemberReceiveRequest[size];
                }
            };

    String receiveType;


    public ThemeMemberReceiveRequest(String bankId) {
        super(bankId);
    }

    public ThemeMemberReceiveRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public ThemeMemberReceiveRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    /**
     * The read order must mirror writeToParcel: the first string becomes bankId and the second
     * becomes cardFlag, both passed to the two-argument base constructor.
     */
    public ThemeMemberReceiveRequest(Parcel source) {
        super(source.readString(), source.readString());
        this.receiveType = source.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getReceiveType() {
        return this.receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    /**
     * The flags argument is ignored. Any field added here must be read back at the same position
     * in the Parcel constructor, or later values shift.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getBankId());
        dest.writeString(getCardFlag());
        dest.writeString(this.receiveType);
    }
}
