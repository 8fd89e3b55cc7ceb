/*
 * Parcelable holder of eleven values: card number, two addresses, fees, flags, account, number
 * type and transaction fields, each with a getter and setter. The only logic is in the Parcel
 * constructor and writeToParcel, which must move all eleven values in one fixed order.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NumCustomInfo implements Parcelable {

    private String cardNum;

    private String companyAddress;

    private String homeAddress;

    private int fees;

    private String isFree;

    private String isRecommend;

    private String newAccountNo;

    private String newCrashValue;

    private String newFourCardNum;

    private int newNumType;

    private String transactionId;

    /**
     * CREATOR delegates to the Parcel constructor, so unparcelling follows that constructor's read
     * order.
     */
    public static final Creator<NumCustomInfo> CREATOR = new Creator<NumCustomInfo>() {
        @Override
        public NumCustomInfo createFromParcel(Parcel source) {
            return new NumCustomInfo(source);
        }

        @Override
        public NumCustomInfo[] newArray(int size) {
            return new NumCustomInfo[size];
        }
    };

    /**
     * Leaves the strings null and both ints at zero until setters run. writeString accepts null,
     * so a partly filled object can still be parcelled.
     */
    public NumCustomInfo() {
    }

    /**
     * Read order is cardNum, companyAddress, homeAddress, fees, newCrashValue, newAccountNo,
     * isFree, newFourCardNum, transactionId, newNumType, isRecommend. This differs from the field
     * declaration order and must match writeToParcel exactly. A swapped pair of strings would
     * quietly exchange their values, and an int moved among the strings misaligns every later
     * read.
     */
    public NumCustomInfo(Parcel source) {
        this.cardNum = source.readString();
        this.companyAddress = source.readString();
        this.homeAddress = source.readString();
        this.fees = source.readInt();
        this.newCrashValue = source.readString();
        this.newAccountNo = source.readString();
        this.isFree = source.readString();
        this.newFourCardNum = source.readString();
        this.transactionId = source.readString();
        this.newNumType = source.readInt();
        this.isRecommend = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public int getFees() {
        return fees;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getNewAccountNo() {
        return newAccountNo;
    }

    public String getNewCrashValue() {
        return newCrashValue;
    }

    public String getNewFourCardNum() {
        return newFourCardNum;
    }

    public int getNewNumType() {
        return newNumType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setNewAccountNo(String newAccountNo) {
        this.newAccountNo = newAccountNo;
    }

    public void setNewCrashValue(String newCrashValue) {
        this.newCrashValue = newCrashValue;
    }

    public void setNewFourCardNum(String newFourCardNum) {
        this.newFourCardNum = newFourCardNum;
    }

    public void setNewNumType(int newNumType) {
        this.newNumType = newNumType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNum);
        dest.writeString(companyAddress);
        dest.writeString(homeAddress);
        dest.writeInt(fees);
        dest.writeString(newCrashValue);
        dest.writeString(newAccountNo);
        dest.writeString(isFree);
        dest.writeString(newFourCardNum);
        dest.writeString(transactionId);
        dest.writeInt(newNumType);
        dest.writeString(isRecommend);
    }
}
