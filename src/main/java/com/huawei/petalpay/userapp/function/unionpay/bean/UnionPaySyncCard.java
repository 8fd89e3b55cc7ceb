/*
 * Parcelable holder for one synced bank card's display data: bank name, icon URL, bank code, card
 * type and masked card number, plus the syncResult and isSelect flags. Instances are rebuilt from
 * a Parcel through CREATOR, which calls the Parcel constructor. Reading only works because that
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.huawei.petalpay.userapp.function.unionpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionPaySyncCard implements Parcelable {
    /**
     * Required by Parcelable; both methods delegate directly to the constructor or to array
     * creation.
     */
    public static final Creator<UnionPaySyncCard> CREATOR = new Creator<UnionPaySyncCard>() {
        @Override
        public UnionPaySyncCard createFromParcel(Parcel source) {
            return new UnionPaySyncCard(source);
        }

        @Override
        public UnionPaySyncCard[] newArray(int size) {
            return new UnionPaySyncCard[size];
        }
    };
    private String bankName;
    private String bankIconUrl;
    private String bankCode;
    private String cardType;
    private String cardNoMask;
    private boolean syncResult;
    private boolean isSelect;

    /**
     * The read order must match writeToParcel field for field. If the two get out of step, later
     * values shift into the wrong fields.
     */
    public UnionPaySyncCard(Parcel source) {
        bankName = source.readString();
        bankIconUrl = source.readString();
        bankCode = source.readString();
        cardType = source.readString();
        cardNoMask = source.readString();
        // Booleans travel as a single byte, and any non-zero byte reads as true.
        syncResult = source.readByte() != 0;
        isSelect = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSyncResult() {
        return syncResult;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSyncResult(boolean syncResult) {
        this.syncResult = syncResult;
    }

    /**
     * Writes the five strings in a fixed order, then the two flags as bytes 1 or 0. Any new field
     * must be added at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankIconUrl);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(cardNoMask);
        dest.writeByte((byte)(syncResult ? 1 : 0));
        dest.writeByte((byte)(isSelect ? 1 : 0));
    }
}
