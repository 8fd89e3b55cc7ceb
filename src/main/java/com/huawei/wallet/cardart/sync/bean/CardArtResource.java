/*
 * Holds one piece of card art: a decoded bitmap, three string identifiers (name, path, key) and an
 * optional logo provider. Only the three strings cross a Parcel, so a copy rebuilt on the other
 * side has a null bitmap and a null logoProvider. The write order in writeToParcel and the read
 * order in the Parcel constructor must stay the same.
 */
package com.huawei.wallet.cardart.sync.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;

public class CardArtResource implements Parcelable {

    /**
     * Rebuilds each instance through the Parcel constructor, which reads back only the string
     * fields.
     */
    public static final Parcelable.Creator<CardArtResource> CREATOR = new Parcelable.Creator<CardArtResource>() {
        @Override
        public CardArtResource createFromParcel(Parcel source) {
            return new CardArtResource(source);
        }

        @Override
        public CardArtResource[] newArray(int size) {
            return new CardArtResource[size];
        }
    };
    /**
     * Not written to the Parcel, so it is null after unparcelling and has to be set again with
     * setBitmap.
     */
    public Bitmap bitmap;
    public String resourceName;
    public String resourcePath;
    public String resourceKey;

    /**
     * Not parcelled either, so a rebuilt instance needs setLogoProvider called again.
     */
    public TrafficGifLogoProvider logoProvider;

    /**
     * Reads name, path and key in the same order writeToParcel writes them. Adding a field means
     * adding it at the same position in both methods.
     */
    public CardArtResource(Parcel in) {
        this.resourceName = in.readString();
        this.resourcePath = in.readString();
        this.resourceKey = in.readString();
    }

    public CardArtResource() {}

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    public String getResourceKey() {
        return this.resourceKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TrafficGifLogoProvider getLogoProvider() {
        return this.logoProvider;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setLogoProvider(TrafficGifLogoProvider logoProvider) {
        this.logoProvider = logoProvider;
    }

    /**
     * Writes only the three strings. flags is not used because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resourceName);
        dest.writeString(this.resourcePath);
        dest.writeString(this.resourceKey);
    }
}
