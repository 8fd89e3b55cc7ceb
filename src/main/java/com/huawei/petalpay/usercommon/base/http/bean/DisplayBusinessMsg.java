package com.huawei.petalpay.usercommon.base.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * One business message from a reply's resultExtend (a title and its text), passed between screens
 * as a Parcelable.
 */
@KeepNotProguard
public class DisplayBusinessMsg implements Parcelable {
    public static final Creator<DisplayBusinessMsg> CREATOR = new Creator<DisplayBusinessMsg>() {
        @Override
        public DisplayBusinessMsg createFromParcel(Parcel in) {
            DisplayBusinessMsg msg = new DisplayBusinessMsg();
            msg.title = in.readString();
            msg.content = in.readString();
            return msg;
        }

        @Override
        public DisplayBusinessMsg[] newArray(int size) {
            return new DisplayBusinessMsg[size];
        }
    };

    private String title;

    private String content;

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }
}
