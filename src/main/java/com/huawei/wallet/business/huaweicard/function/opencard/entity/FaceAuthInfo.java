/*
 * Carries a face authentication capture as strings: an image type code with its content, a video
 * type with its content, and a compression marker. The four IMAGE_TYPE constants give the
 * two-digit codes offered for imageType, but nothing in the class checks that the stored value is
 * one of them. All five fields are parcelled as strings in a fixed order shared by the Parcel
 * constructor and writeToParcel.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Face auth info
 */
@KeepNotProguard
public class FaceAuthInfo implements Parcelable
{

    /**
     * jpg
     */
    public static final String IMAGE_TYPE_JPG = "01";

    /**
     * png
     */
    public static final String IMAGE_TYPE_PNG = "02";

    /**
     * jpeg
     */
    public static final String IMAGE_TYPE_JPEG = "03";

    /**
     * bmp
     */
    public static final String IMAGE_TYPE_BMP = "04";

    /**
     * Avatar type
     */
    private String imageType;

    /**
     * Avatar content
     */
    private String imageContent;

    /**
     * Video type
     */
    private String vedioType;

    /**
     * Video content
     */
    private String vedioContent;

    /**
     * Whether the content is compressed
     */
    private String isCompressed;

    public FaceAuthInfo()
    {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them. Because every field is a
     * String, a misordered line causes no error, only swapped values.
     */
    public FaceAuthInfo(Parcel in)
    {
        this.imageType = in.readString();
        this.imageContent = in.readString();
        this.vedioType = in.readString();
        this.vedioContent = in.readString();
        this.isCompressed = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getImageContent()
    {
        return imageContent;
    }

    public String getImageType()
    {
        return imageType;
    }

    /**
     * Returns the raw stored string; no conversion to a boolean is done here.
     */
    public String getIsCompressed()
    {
        return isCompressed;
    }

    public String getVedioContent()
    {
        return vedioContent;
    }

    public String getVedioType()
    {
        return vedioType;
    }

    public void setImageContent(String imageContent)
    {
        this.imageContent = imageContent;
    }

    public void setImageType(String imageType)
    {
        this.imageType = imageType;
    }

    public void setIsCompressed(String isCompressed)
    {
        this.isCompressed = isCompressed;
    }

    public void setVedioContent(String vedioContent)
    {
        this.vedioContent = vedioContent;
    }

    public void setVedioType(String vedioType)
    {
        this.vedioType = vedioType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The type code is written before its content, and the image pair comes before the video
        // pair; the constructor depends on this sequence.
        dest.writeString(this.imageType);
        dest.writeString(this.imageContent);
        dest.writeString(this.vedioType);
        dest.writeString(this.vedioContent);
        dest.writeString(this.isCompressed);
    }

    /**
     * The framework uses this to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<FaceAuthInfo> CREATOR = new Creator<FaceAuthInfo>()
    {
        @Override
        public FaceAuthInfo createFromParcel(Parcel source)
        {
            return new FaceAuthInfo(source);
        }

        @Override
        public FaceAuthInfo[] newArray(int size)
        {
            return new FaceAuthInfo[size];
        }
    };
}
