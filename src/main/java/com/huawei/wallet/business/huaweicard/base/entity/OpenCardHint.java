package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One hint page shown while a card is being opened: a title and its text.
 */
@KeepNotProguard
public class OpenCardHint implements Parcelable {
    public static final Parcelable.Creator<OpenCardHint> CREATOR = new Parcelable.Creator<OpenCardHint>() {
        @Override
        public OpenCardHint createFromParcel(Parcel parcel) {
            return new OpenCardHint(parcel);
        }

        @Override
        public OpenCardHint[] newArray(int i) {
            return new OpenCardHint[i];
        }
    };

    private String title;

    private String content;

    public OpenCardHint(Parcel parcel) {
        this.title = parcel.readString();
        this.content = parcel.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(content);
    }
}
