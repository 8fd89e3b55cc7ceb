/*
 * Holds a theme member query result, a status code and an int expire time, and can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same field order, status first and then expireTime.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThemeMemberQueryResponse extends HuaweiCardBaseResponse implements Parcelable {

    /**
     * The codes cover "-1" and "1" through "7", with "0" unused; status is a String, so compare it
     * with equals.
     */
    public static final String STATUS_TYPE_CAN_RECEIVE = "3";

    public static final String STATUS_TYPE_EXPIRED = "4";

    public static final String STATUS_TYPE_FEE_NOT_ENOUGH = "2";

    public static final String STATUS_TYPE_HAS_RECEIVE = "5";

    public static final String STATUS_TYPE_NO_THEME_CHANNEL = "1";

    public static final String STATUS_TYPE_QUERY_FAILED = "-1";

    public static final String STATUS_TYPE_RECEIVE_FAILED = "7";

    public static final String STATUS_TYPE_RECEIVE_NOW = "6";

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<ThemeMemberQueryResponse> CREATOR = new Parcelable.Creator<ThemeMemberQueryResponse>() {

        @Override
        public ThemeMemberQueryResponse createFromParcel(Parcel parcel) {
            return new ThemeMemberQueryResponse(parcel);
        }

        @Override
        public ThemeMemberQueryResponse[] newArray(int i) {
            return new ThemeMemberQueryResponse[i];
        }
    };

    int expireTime;

    String status;

    public ThemeMemberQueryResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the string and then the int; reading them back in another order would put the
        // wrong data into each field. This method writes only these two fields, so the base
        // response fields are not included in the parcel.
        parcel.writeString(this.status);
        parcel.writeInt(this.expireTime);
    }

    public ThemeMemberQueryResponse(Parcel parcel) {
        this.status = parcel.readString();
        this.expireTime = parcel.readInt();
    }
}
