/*
 * Request body for the theme member query that can also travel inside an Android Parcel.
 * writeToParcel writes bank id, card flag and receive type as three strings. CREATOR rebuilds the
 * object through the Parcel constructor, which reads them back in that same order. Card type, card
 * face id and subtype are not part of the parcel.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThemeMemberQueryRequest extends HuaweiCardBaseRequest implements Parcelable {

    /**
     * These codes are strings, matching the String type of receiveType, so one can be passed
     * straight to setReceiveType.
     */
    public static final String TYPE_OPEN_ACCOUNT = "1";

    public static final String TYPE_FEE_REACH = "2";

    /**
     * Android looks up this public static field to unparcel the class. newArray only allocates an
     * array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<ThemeMemberQueryRequest> CREATOR =
            new Parcelable.Creator<ThemeMemberQueryRequest>() {

                public ThemeMemberQueryRequest createFromParcel(Parcel src) {
                    return new ThemeMemberQueryRequest(src);
                }

                public ThemeMemberQueryRequest[] newArray(int size) {
                    return new ThemeMemberQueryRequest[size];
                }
            };

    String receiveType;


    public ThemeMemberQueryRequest(String bankId) {
        super(bankId);
    }

    public ThemeMemberQueryRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public ThemeMemberQueryRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    /**
     * The read order must mirror writeToParcel: the first string becomes bankId and the second
     * becomes cardFlag, and both go to the two-argument base constructor.
     */
    public ThemeMemberQueryRequest(Parcel source) {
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
     * The flags argument is ignored. Any field added to the parcel must be written here and read
     * at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getBankId());
        dest.writeString(getCardFlag());
        dest.writeString(this.receiveType);
    }
}
