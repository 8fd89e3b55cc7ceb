/*
 * Holds a digital key's access profile as a profile type, a standard profile number and a raw
 * proprietary byte array, and carries it between processes as an Android Parcelable. The byte
 * array is copied on the way in and on the way out. The setter stores null as an empty array, and
 * the getter returns an empty array when nothing is stored. writeToParcel and the Parcel
 * constructor must keep the same field order: type, standard profile, then the bytes.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class DigitalKeyAccessProfile implements Parcelable {

    private int profileType;

    private int standardAccessProfile;

    private byte[] proprietaryAccessProfile;

    private static final int TYPE_STANDARD = 0;

    private static final int TYPE_PROPRIETARY = 1;

    private static final int STD_FULL = 0;

    private static final int STD_ACCESSONLY = 1;

    private static final int STD_RESTRICTEDACCESS = 2;

    private static final int STD_CARDELIVERY = 3;

    private static final int STD_VALET = 4;

    private static final int STD_SERVICE = 5;

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel hands the
     * work to the Parcel constructor, so the reading order is kept in one place.
     */
    public static final Creator<DigitalKeyAccessProfile> CREATOR = new Creator<DigitalKeyAccessProfile>() {
        @Override
        public DigitalKeyAccessProfile createFromParcel(Parcel parcel) {
            return new DigitalKeyAccessProfile(parcel);
        }

        @Override
        public DigitalKeyAccessProfile[] newArray(int size) {
            return new DigitalKeyAccessProfile[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Keep
    public int getProfileType() {
        return this.profileType;
    }

    @Keep
    public byte[] getProprietaryAccessProfile() {
        // Returns a fresh copy, so changes the caller makes never reach the stored bytes; before
        // any setter runs, or after reading a null array from a parcel, the result is a
        // zero-length array rather than null.
        byte[] proprietaryAccessProfile = this.proprietaryAccessProfile;
        if (proprietaryAccessProfile != null) {
            byte[] tempArray = new byte[proprietaryAccessProfile.length];
            System.arraycopy(proprietaryAccessProfile, 0, tempArray, 0, proprietaryAccessProfile.length);
            return tempArray;
        }
        return new byte[0];
    }

    @Keep
    public int getStandardAccessProfile() {
        return this.standardAccessProfile;
    }

    public void setProfileType(int type) {
        this.profileType = type;
    }

    public void setProprietaryAccessProfile(byte[] proprietaryAccessProfile) {
        if (proprietaryAccessProfile != null) {
            // Copies the input so later writes to the caller's array leave this profile unchanged;
            // a null argument becomes an empty array, so writeToParcel then sends a length of zero
            // instead of null.
            byte[] tempArrary = new byte[proprietaryAccessProfile.length];
            System.arraycopy(proprietaryAccessProfile, 0, tempArrary, 0, proprietaryAccessProfile.length);
            this.proprietaryAccessProfile = tempArrary;
            return;
        }
        this.proprietaryAccessProfile = new byte[0];
    }

    public void setStandardAccessProfile(int profile) {
        this.standardAccessProfile = profile;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(profileType);
        parcel.writeInt(standardAccessProfile);
        // The array is written last; the Parcel constructor reads two ints and then this array, so
        // any change of order here must be made there too.
        parcel.writeByteArray(proprietaryAccessProfile);
    }

    public DigitalKeyAccessProfile() {
    }

    public DigitalKeyAccessProfile(Parcel parcel) {
        // A null parcel leaves every field at its default: both ints zero and the array null,
        // which the getter reports as empty.
        if (parcel != null) {
            this.profileType = parcel.readInt();
            this.standardAccessProfile = parcel.readInt();
            this.proprietaryAccessProfile = parcel.createByteArray();
        }
    }
}
