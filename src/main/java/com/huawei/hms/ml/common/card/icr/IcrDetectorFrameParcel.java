package com.huawei.hms.ml.common.card.icr;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One frame for the ID card reader: the image bytes with size, quadrant and format, or a bitmap.
 */
public class IcrDetectorFrameParcel implements Parcelable {
    public static final Creator<IcrDetectorFrameParcel> CREATOR = new Creator<IcrDetectorFrameParcel>() {
        @Override
        public IcrDetectorFrameParcel createFromParcel(Parcel in) {
            return new IcrDetectorFrameParcel(in.createByteArray(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public IcrDetectorFrameParcel[] newArray(int size) {
            return new IcrDetectorFrameParcel[size];
        }
    };

    public final byte[] bytes;

    public final int width;

    public final int height;

    public final int quadrant;

    public final int formatType;

    public final Bitmap bitmap;

    public IcrDetectorFrameParcel(byte[] bytes, int width, int height, int quadrant, int formatType, Bitmap bitmap) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.quadrant = quadrant;
        this.formatType = formatType;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(quadrant);
        dest.writeInt(formatType);
        dest.writeParcelable(bitmap, flags);
    }
}
