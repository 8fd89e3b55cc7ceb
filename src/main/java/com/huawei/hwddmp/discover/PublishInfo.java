/*
 * Holds the settings of a publish request and carries them across processes as a Parcelable: an
 * id, discovery mode, exchange medium and frequency, capability, and an optional custom byte
 * array. writeToParcel stores each enum as its ordinal, or -1 for null. The Parcel constructor
 * reads the fields back in the same order and turns any index outside the enum's range into null.
 * Builder fills one instance through the static assign helpers and returns that same instance from
 * build.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PublishInfo implements Parcelable, Cloneable {
    public Capability capability;
    public byte[] custData;
    public DiscoverMode discoverMode;
    public ExchangeFreq exchangeFreq;
    public ExchangeMedium exchangeMedium;
    public int publishId;

    public PublishInfo() {
    }

    /**
     * Reads the id, then four enum ordinals, then the byte array, the order writeToParcel writes
     * them. An ordinal is used only when 0 <= index < values().length. A -1 written for null, or
     * an ordinal the local enum lacks, leaves the field null; with a three-constant enum, 2 maps
     * to the third constant and 3 to null.
     */
    public PublishInfo(Parcel in) {
        this.publishId = in.readInt();
        int dIndex = in.readInt();
        if (dIndex >= 0 && dIndex < DiscoverMode.values().length) {
            this.discoverMode = DiscoverMode.values()[dIndex];
        }
        int mIndex = in.readInt();
        if (mIndex >= 0 && mIndex < ExchangeMedium.values().length) {
            this.exchangeMedium = ExchangeMedium.values()[mIndex];
        }
        int fIndex = in.readInt();
        if (fIndex >= 0 && fIndex < ExchangeFreq.values().length) {
            this.exchangeFreq = ExchangeFreq.values()[fIndex];
        }
        int cIndex = in.readInt();
        if (cIndex >= 0 && cIndex < Capability.values().length) {
            this.capability = Capability.values()[cIndex];
        }
        // A null array written by writeToParcel comes back as null.
        this.custData = in.createByteArray();
    }

    public Capability getCapability() {
        return this.capability;
    }

    public byte[] getCustData() {
        return this.custData;
    }

    public DiscoverMode getDiscoverMode() {
        return this.discoverMode;
    }

    public ExchangeFreq getExchangeFreq() {
        return this.exchangeFreq;
    }

    public ExchangeMedium getExchangeMedium() {
        return this.exchangeMedium;
    }

    public int getPublishId() {
        return this.publishId;
    }

    public void setExchangeFreq(ExchangeFreq exchangeFreq) {
        this.exchangeFreq = exchangeFreq;
    }

    public void setPublishId(int publishId) {
        this.publishId = publishId;
    }

    public static class Builder {
        /**
         * build returns this same object each time, so setters called after build also change
         * objects already returned.
         */
        public PublishInfo publishInfo = new PublishInfo();

        public PublishInfo build() {
            return this.publishInfo;
        }

        public Builder setCapability(Capability capability) {
            assignCapability(this.publishInfo, capability);
            return this;
        }

        public Builder setCustData(byte[] custData) {
            assignCustData(this.publishInfo, custData);
            return this;
        }

        public Builder setDiscoverMode(DiscoverMode discoverMode) {
            assignDiscoverMode(this.publishInfo, discoverMode);
            return this;
        }

        public Builder setExchangeFreq(ExchangeFreq exchangeFreq) {
            assignExchangeFreq(this.publishInfo, exchangeFreq);
            return this;
        }

        public Builder setExchangeMedium(ExchangeMedium exchangeMedium) {
            assignExchangeMedium(this.publishInfo, exchangeMedium);
            return this;
        }

        public Builder setPublishId(int publishId) {
            assignPublishId(this.publishInfo, publishId);
            return this;
        }
    }

    /**
     * Each assign helper stores its value in the given object and returns that value unchanged.
     */
    public static int assignPublishId(PublishInfo publishInfo, int publishId) {
        publishInfo.publishId = publishId;
        return publishId;
    }

    public static DiscoverMode assignDiscoverMode(PublishInfo publishInfo, DiscoverMode discoverMode) {
        publishInfo.discoverMode = discoverMode;
        return discoverMode;
    }

    public static ExchangeMedium assignExchangeMedium(PublishInfo publishInfo, ExchangeMedium exchangeMedium) {
        publishInfo.exchangeMedium = exchangeMedium;
        return exchangeMedium;
    }

    public static ExchangeFreq assignExchangeFreq(PublishInfo publishInfo, ExchangeFreq exchangeFreq) {
        publishInfo.exchangeFreq = exchangeFreq;
        return exchangeFreq;
    }

    public static Capability assignCapability(PublishInfo publishInfo, Capability capability) {
        publishInfo.capability = capability;
        return capability;
    }

    public static byte[] assignCustData(PublishInfo publishInfo, byte[] custData) {
        publishInfo.custData = custData;
        return custData;
    }

    public String toString() {
        return "PublishInfo{PublishId=" + this.publishId + ", DiscoverMode=" + this.discoverMode + ", Medium=" + this.exchangeMedium + ", Freq=" + this.exchangeFreq + ", Capability=" + this.capability + ", CustData=" + this.custData + "}";
    }

    @Override
    public PublishInfo clone() {
        try {
            return (PublishInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.d("PublishInfo", "Clone not support");
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id, then discoverMode, exchangeMedium, exchangeFreq and capability as ordinals
     * with -1 for null, then custData. Any reordering needs the same change in the Parcel
     * constructor. Ordinals decode correctly only if both processes declare the enum constants in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.publishId);
        if (this.discoverMode == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.discoverMode.ordinal());
        }
        if (this.exchangeMedium == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.exchangeMedium.ordinal());
        }
        if (this.exchangeFreq == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.exchangeFreq.ordinal());
        }
        if (this.capability == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(this.capability.ordinal());
        }
        dest.writeByteArray(this.custData);
    }

    /**
     * Rebuilds instances through the Parcel constructor and allocates typed arrays for batch
     * reads.
     */
    public static final Creator<PublishInfo> CREATOR = new Creator<PublishInfo>() {
        @Override
        public PublishInfo createFromParcel(Parcel in) {
            return new PublishInfo(in);
        }

        @Override
        public PublishInfo[] newArray(int size) {
            return new PublishInfo[size];
        }
    };
}
