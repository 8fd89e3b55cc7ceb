/*
 * Card details for a delete request: card number, face number, issuer ID, balance as a string, an
 * int supportDelete and a contact number. The class is Parcelable so it can travel in Intents and
 * Bundles. The Parcel constructor must read the fields in the same order that writeToParcel writes
 * them.
 */
package com.huawei.wallet.transportationcard.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SpecialDeleteCardInfo implements Parcelable {
    private String cardNumber;

    private String faceNumber;

    private String issuerId;

    private String balance;

    private int supportDelete;

    private String contactNumber;

    /**
     * Leaves every string null and supportDelete 0 until the setters fill them.
     */
    public SpecialDeleteCardInfo() {
    }

    /**
     * Order must match writeToParcel: four strings (cardNumber, faceNumber, issuerId, balance),
     * one int (supportDelete), then contactNumber. Adding or moving a field on one side only
     * shifts every later read; for example, a string would then be read where the int is expected.
     */
    public SpecialDeleteCardInfo(Parcel in) {
        this.cardNumber = in.readString();
        this.faceNumber = in.readString();
        this.issuerId = in.readString();
        this.balance = in.readString();
        this.supportDelete = in.readInt();
        this.contactNumber = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances from a Parcel.
     * newArray only allocates an array of the requested size for typed-array reads.
     */
    public static final Creator<SpecialDeleteCardInfo> CREATOR = new Creator<SpecialDeleteCardInfo>() {
        @Override
        public SpecialDeleteCardInfo createFromParcel(Parcel in) {
            return new SpecialDeleteCardInfo(in);
        }

        @Override
        public SpecialDeleteCardInfo[] newArray(int size) {
            return new SpecialDeleteCardInfo[size];
        }
    };


    public String getBalance() {
        return balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getFaceNumber() {
        return faceNumber;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public int getSupportDelete() {
        return supportDelete;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setFaceNumber(String faceNumber) {
        this.faceNumber = faceNumber;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSupportDelete(int supportDelete) {
        this.supportDelete = supportDelete;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract the Parcel constructor reads back; change both together.
        dest.writeString(cardNumber);
        dest.writeString(faceNumber);
        dest.writeString(issuerId);
        dest.writeString(balance);
        dest.writeInt(supportDelete);
        dest.writeString(contactNumber);
    }
}
