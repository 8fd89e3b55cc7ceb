/*
 * Parcelable bean that carries one bound UnionPay card's bind type, full-account-number hash, QR
 * token id and a flag for whether the withholding contract needs an upgrade, so it can be passed
 * between Android components. The three strings and the flag are written to a Parcel and read back
 * in the same fixed order, with the boolean carried as a single byte. The public string constants
 * sit beside the fields, but the class's own code never reads them.
 */
package com.huawei.petalpay.userapi.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Bean help store UnionPay card information
 */
@KeepNotProguard
public class UnionPayCardInfo implements Parcelable {
    /**
     * use account no hash to verify bind card
     */
    public static final String ACCOUNT_NO_HASH = "ACCOUNT_NO_HASH";
    /**
     * qrCode input agreement
     */
    public static final String INPUNT_AGMT = "INPUNT_AGMT";
    /**
     * qrCode one click netunion
     */
    public static final String ONE_CLICK_NETUNION = "ONE_CLICK_NETUNION";
    /**
     * qrCode token
     */
    public static final String QR_TOKEN = "QR_TOKEN";
    /**
     * not support pay
     */
    public static final String NOT_SUPPORT_ALL = "NOT_SUPPORT_ALL";
    /**
     * union bind card
     */
    public static final String UNION_BIND = "UNION_BIND";
    /**
     * Parcelable requires this factory. createFromParcel hands the parcel to the Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<UnionPayCardInfo> CREATOR = new Creator<UnionPayCardInfo>() {
        @Override
        public UnionPayCardInfo createFromParcel(Parcel in) {
            return new UnionPayCardInfo(in);
        }

        @Override
        public UnionPayCardInfo[] newArray(int size) {
            return new UnionPayCardInfo[size];
        }
    };
    /**
     * bind card type
     */
    private String bindCardType;
    /**
     * hash of the full account number
     */
    private String fullAccountNoHash;
    /**
     * qrTokenId which used to pay with qrCode
     */
    private String qrTokenId;
    /**
     * whether the withholding contract needs upgrade
     */
    private boolean upgradeMercContract;

    public UnionPayCardInfo() {
        // empty constructor
    }

    /**
     * The reads must stay in the exact order used by writeToParcel. If a field is added to or
     * moved in only one of the two methods, every later value is read into the wrong field. Any
     * nonzero byte reads back as true.
     */
    public UnionPayCardInfo(Parcel in) {
        bindCardType = in.readString();
        fullAccountNoHash = in.readString();
        qrTokenId = in.readString();
        upgradeMercContract = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(bindCardType);
        dest.writeString(fullAccountNoHash);
        dest.writeString(qrTokenId);
        // Writes the flag as 1 for true and 0 for false, which the Parcel constructor turns back
        // into a boolean.
        dest.writeByte((byte) (upgradeMercContract ? 1 : 0));
    }

    public String getBindCardType() {
        return bindCardType;
    }

    public void setBindCardType(String bindCardType) {
        this.bindCardType = bindCardType;
    }

    public String getFullAccountNoHash() {
        return fullAccountNoHash;
    }

    public void setFullAccountNoHash(String fullAccountNoHash) {
        this.fullAccountNoHash = fullAccountNoHash;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public boolean isUpgradeMercContract() {
        return upgradeMercContract;
    }

    public void setUpgradeMercContract(boolean upgradeMercContract) {
        this.upgradeMercContract = upgradeMercContract;
    }
}
