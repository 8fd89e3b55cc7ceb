package com.huawei.petalpayomni;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a common dialog shows: ids of its title, message and buttons (0 = none) or plain texts, and
 * whether it can be cancelled. Passed to CommonBaseDialogFragment in its arguments.
 */
public class CommonDialogParam implements Parcelable {
    public static final Creator<CommonDialogParam> CREATOR = new Creator<CommonDialogParam>() {
        @Override
        public CommonDialogParam createFromParcel(Parcel in) {
            CommonDialogParam param = new CommonDialogParam();
            param.dialogId = in.readInt();
            param.titleResId = in.readInt();
            param.messageResId = in.readInt();
            param.positiveTextResId = in.readInt();
            param.negativeTextResId = in.readInt();
            param.neutralTextResId = in.readInt();
            param.cancelable = in.readInt() != 0;
            param.canceledOnTouchOutside = in.readInt() != 0;
            param.title = in.readString();
            param.message = in.readString();
            return param;
        }

        @Override
        public CommonDialogParam[] newArray(int size) {
            return new CommonDialogParam[size];
        }
    };

    public int dialogId;

    public int titleResId;

    public int messageResId;

    public int positiveTextResId;

    public int negativeTextResId;

    public int neutralTextResId;

    public boolean cancelable;

    public boolean canceledOnTouchOutside;

    public String title;

    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dialogId);
        dest.writeInt(titleResId);
        dest.writeInt(messageResId);
        dest.writeInt(positiveTextResId);
        dest.writeInt(negativeTextResId);
        dest.writeInt(neutralTextResId);
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeInt(canceledOnTouchOutside ? 1 : 0);
        dest.writeString(title);
        dest.writeString(message);
    }
}
