/*
 * Holds the settings of a subscribe request and carries them across processes as a Parcelable: an
 * id, discovery mode, exchange medium and frequency, capability, and two flags for same account
 * and waking the remote. Enums travel as ordinals with -1 for null, and the flags as the ints 1 or
 * 0. The Parcel constructor reads them back in the same order. The no-argument constructor is
 * private, so instances come either from Builder, which fills one object through the static assign
 * helpers, or from a Parcel.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class SubscribeInfo implements Parcelable, Cloneable {
    public Capability capability;
    public DiscoverMode discoverMode;
    public ExchangeFreq exchangeFreq;
    public ExchangeMedium exchangeMedium;
    public boolean isSameAccount;
    public boolean isWakeRemote;
    public int subscribeId;

    private SubscribeInfo() {
    }

    /**
     * Reads the id, the four enum ordinals, then the two flags, mirroring writeToParcel. An index
     * outside 0..values().length-1, including the -1 written for null, leaves that enum field
     * null.
     */
    public SubscribeInfo(Parcel in) {
        this.subscribeId = in.readInt();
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
        // Only 1 reads as true; 0 or any other int gives false.
        this.isSameAccount = in.readInt() == 1;
        this.isWakeRemote = in.readInt() == 1;
    }

    public Capability getCapability() {
        return this.capability;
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

    public int getSubscribeId() {
        return this.subscribeId;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean isSameAccount() {
        return Boolean.valueOf(this.isSameAccount);
    }

    public Boolean isWakeRemote() {
        return Boolean.valueOf(this.isWakeRemote);
    }

    public void setExchangeFreq(ExchangeFreq exchangeFreq) {
        this.exchangeFreq = exchangeFreq;
    }

    public void setSameAccount(boolean isSameAccount2) {
        this.isSameAccount = isSameAccount2;
    }

    public void setSubscribeId(int subscribeId) {
        this.subscribeId = subscribeId;
    }

    public void setWakeRemote(boolean isWakeRemote2) {
        this.isWakeRemote = isWakeRemote2;
    }

    public static class Builder {
        /**
         * build hands back this single instance, so later setter calls also change any
         * SubscribeInfo already built. An unset flag stays false and an unset enum stays null.
         */
        public SubscribeInfo subscribeInfo = new SubscribeInfo();

        public SubscribeInfo build() {
            return this.subscribeInfo;
        }

        public Builder setSameAccount(boolean isSameAccount) {
            assignSameAccount(this.subscribeInfo, isSameAccount);
            return this;
        }

        public Builder setWakeRemote(boolean isWakeRemote) {
            assignWakeRemote(this.subscribeInfo, isWakeRemote);
            return this;
        }

        public Builder setCapability(Capability capability) {
            assignCapability(this.subscribeInfo, capability);
            return this;
        }

        public Builder setDiscoverMode(DiscoverMode discoverMode) {
            assignDiscoverMode(this.subscribeInfo, discoverMode);
            return this;
        }

        public Builder setExchangeFreq(ExchangeFreq exchangeFreq) {
            assignExchangeFreq(this.subscribeInfo, exchangeFreq);
            return this;
        }

        public Builder setExchangeMedium(ExchangeMedium exchangeMedium) {
            assignExchangeMedium(this.subscribeInfo, exchangeMedium);
            return this;
        }

        public Builder setSubscribeId(int subscribeId) {
            assignSubscribeId(this.subscribeInfo, subscribeId);
            return this;
        }
    }

    /**
     * Stores the id in the given object and returns it; the other assign helpers follow the same
     * pattern for their field.
     */
    public static int assignSubscribeId(SubscribeInfo subscribeInfo, int subscribeId) {
        subscribeInfo.subscribeId = subscribeId;
        return subscribeId;
    }

    public static DiscoverMode assignDiscoverMode(SubscribeInfo subscribeInfo, DiscoverMode discoverMode) {
        subscribeInfo.discoverMode = discoverMode;
        return discoverMode;
    }

    public static ExchangeMedium assignExchangeMedium(SubscribeInfo subscribeInfo, ExchangeMedium exchangeMedium) {
        subscribeInfo.exchangeMedium = exchangeMedium;
        return exchangeMedium;
    }

    public static ExchangeFreq assignExchangeFreq(SubscribeInfo subscribeInfo, ExchangeFreq exchangeFreq) {
        subscribeInfo.exchangeFreq = exchangeFreq;
        return exchangeFreq;
    }

    public static boolean assignSameAccount(SubscribeInfo subscribeInfo, boolean isSameAccount) {
        subscribeInfo.isSameAccount = isSameAccount;
        return isSameAccount;
    }

    public static boolean assignWakeRemote(SubscribeInfo subscribeInfo, boolean isWakeRemote) {
        subscribeInfo.isWakeRemote = isWakeRemote;
        return isWakeRemote;
    }

    public static Capability assignCapability(SubscribeInfo subscribeInfo, Capability capability) {
        subscribeInfo.capability = capability;
        return capability;
    }

    public String toString() {
        return "SubscribeInfo{SubscribeId=" + this.subscribeId + ", DiscoverMode=" + this.discoverMode + ", Medium=" + this.exchangeMedium + ", Freq=" + this.exchangeFreq + ", IsSameAccount=" + this.isSameAccount + ", IsWakeRemote=" + this.isWakeRemote + ", Capability=" + this.capability + "}";
    }

    @Override
    public SubscribeInfo clone() {
        try {
            return (SubscribeInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            Log.d("SubscribeInfo", "Clone not support");
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subscribeId);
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
        // Booleans travel as ints: true becomes 1 and false becomes 0, which the reader turns back
        // with == 1.
        dest.writeInt(this.isSameAccount ? 1 : 0);
        dest.writeInt(this.isWakeRemote ? 1 : 0);
    }

    /**
     * Rebuilds instances through the Parcel constructor and allocates typed arrays for batch
     * reads.
     */
    public static final Creator<SubscribeInfo> CREATOR = new Creator<SubscribeInfo>() {
        @Override
        public SubscribeInfo createFromParcel(Parcel in) {
            return new SubscribeInfo(in);
        }

        @Override
        public SubscribeInfo[] newArray(int size) {
            return new SubscribeInfo[size];
        }
    };
}
