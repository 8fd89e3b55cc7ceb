/*
 * Carries one cash instalment product's texts, limit, rate and eligibility flags as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, because a Parcel stores values without names. That order differs from the
 * declaration order, so follow the two methods rather than the field list.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CashInstallmentInfo implements Parcelable {
    /**
     * Required by Parcelable: createFromParcel defers to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<CashInstallmentInfo> CREATOR = new Creator<CashInstallmentInfo>() {

        @Override
        public CashInstallmentInfo createFromParcel(Parcel source) {
            return new CashInstallmentInfo(source);
        }

        @Override
        public CashInstallmentInfo[] newArray(int size) {
            return new CashInstallmentInfo[size];
        }
    };

    /**
     * ALLOW_INSTALLMENT, HAD_RECORD and WONDERFUL_LOAN are all the string "1", so a match means
     * something only once it is known which field was compared.
     */
    public static final String ALLOW_INSTALLMENT = "1";

    public static final String HAD_RECORD = "1";

    public static final String TIP_KEY_INTELLIGENCE_FUND_AMOUNT = "IntelligenceFund";

    public static final String TIP_KEY_CITIC_AMOUNT = "CITICFund";

    public static final String TIP_KEY_WONDERFUL_LOAN_AMOUNT = "WonderfulLoan";

    /**
     * Product type codes are kept as strings "1", "2" and "4"; no constant here stands for "3".
     */
    public static final String WONDERFUL_LOAN = "1";

    public static final String INTELLIGENCE_FUND = "2";

    public static final String CITIC_LOAN = "4";
    private String advantages;

    private String disqualificationReason;

    private String instalmentRecord;

    private String introduction;

    private String isAllowInstalment;

    /**
     * The only int field; it travels with writeInt/readInt in fourth position.
     */
    private int maxLimit;

    /**
     * Kept as text and never parsed in this class.
     */
    private String minMonthRate;
    private String productName;
    private String productType;

    /**
     * Reads in exactly writeToParcel's order: productName, productType, advantages, maxLimit,
     * introduction, instalmentRecord, isAllowInstalment, disqualificationReason, minMonthRate. A
     * new field has to go in the same position in both methods.
     */
    public CashInstallmentInfo(Parcel in) {
        productName = in.readString();
        productType = in.readString();
        advantages = in.readString();
        maxLimit = in.readInt();
        introduction = in.readString();
        instalmentRecord = in.readString();
        isAllowInstalment = in.readString();
        disqualificationReason = in.readString();
        minMonthRate = in.readString();
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdvantages() {
        return advantages;
    }

    public String getDisqualificationReason() {
        return disqualificationReason;
    }

    public String getInstalmentRecord() {
        return instalmentRecord;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsAllowInstalment() {
        return isAllowInstalment;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public String getMinMonthRate() {
        return minMonthRate;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setAdvantages(String advantages) {
        this.advantages = advantages;
    }

    public void setDisqualificationReason(String disqualificationReason) {
        this.disqualificationReason = disqualificationReason;
    }

    public void setInstalmentRecord(String instalmentRecord) {
        this.instalmentRecord = instalmentRecord;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsAllowInstalment(String isAllowInstalment) {
        this.isAllowInstalment = isAllowInstalment;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setMinMonthRate(String minMonthRate) {
        this.minMonthRate = minMonthRate;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * A null string is written as a null marker by writeString and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productType);
        dest.writeString(advantages);
        dest.writeInt(maxLimit);
        dest.writeString(introduction);
        dest.writeString(instalmentRecord);
        dest.writeString(isAllowInstalment);
        dest.writeString(disqualificationReason);
        dest.writeString(minMonthRate);
    }

}
