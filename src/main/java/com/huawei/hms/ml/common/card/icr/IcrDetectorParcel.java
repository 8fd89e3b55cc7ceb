package com.huawei.hms.ml.common.card.icr;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the ID card reader read: the card's fields, the result code, the side and the card image.
 */
public class IcrDetectorParcel implements Parcelable {
    public static final Creator<IcrDetectorParcel> CREATOR = new Creator<IcrDetectorParcel>() {
        @Override
        public IcrDetectorParcel createFromParcel(Parcel in) {
            IcrDetectorParcel parcel = new IcrDetectorParcel();
            parcel.name = in.readString();
            parcel.sex = in.readString();
            parcel.nation = in.readString();
            parcel.birthday = in.readString();
            parcel.address = in.readString();
            parcel.idNum = in.readString();
            parcel.authority = in.readString();
            parcel.validDate = in.readString();
            parcel.retCode = in.readInt();
            parcel.sideType = in.readInt();
            parcel.cardBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            return parcel;
        }

        @Override
        public IcrDetectorParcel[] newArray(int size) {
            return new IcrDetectorParcel[size];
        }
    };

    public String name;

    public String sex;

    public String nation;

    public String birthday;

    public String address;

    public String idNum;

    public String authority;

    public String validDate;

    public int retCode = -1;

    public int sideType;

    public Bitmap cardBitmap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(nation);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(idNum);
        dest.writeString(authority);
        dest.writeString(validDate);
        dest.writeInt(retCode);
        dest.writeInt(sideType);
        dest.writeParcelable(cardBitmap, flags);
    }
}
