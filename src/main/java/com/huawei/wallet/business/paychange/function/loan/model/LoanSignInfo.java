/*
 * Holds a loan signing record as strings, plus nested product, account and promotion objects, and
 * implements Parcelable so Android can pass it between components. Fields are filled through
 * setters or by the Parcel constructor and read back through getters. Nothing here parses or
 * checks the amounts, rates or dates. writeToParcel and the Parcel constructor form a pair: they
 * must handle the same fields in the same order with matching read and write calls, or every later
 * field is read from the wrong position.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 贷款签约详情信息
 */
@KeepNotProguard
public class LoanSignInfo implements Parcelable {

    private String signStatus;

    private String totalAmount;

    private String dailyRate;

    private String annualRate;

    private String effectiveDate;

    private String expiredDate;

    private String repaymentDay;

    private String repayAmount;

    private String remainAmount;

    private String nextSignDate;

    private String refuseCode;

    private LoanProductInfo productInfo;

    private LoanAccountInfo loanAccountInfo;

    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * edits made through either are shared with this object.
     */
    private List<PromotionInfo> promotionInfos;

    private String loanPrimeRate;

    private String lprFloatingRate;

    public String getAnnualRate() {
        return annualRate;
    }

    public String getDailyRate() {
        return dailyRate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public LoanAccountInfo getLoanAccountInfo() {
        return loanAccountInfo;
    }

    public String getLoanPrimeRate() {
        return loanPrimeRate;
    }

    public String getLprFloatingRate() {
        return lprFloatingRate;
    }

    public String getNextSignDate() {
        return nextSignDate;
    }

    public LoanProductInfo getProductInfo() {
        return productInfo;
    }

    public List<PromotionInfo> getPromotionInfos() {
        return promotionInfos;
    }

    public String getRefuseCode() {
        return refuseCode;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setLoanAccountInfo(LoanAccountInfo loanAccountInfo) {
        this.loanAccountInfo = loanAccountInfo;
    }

    public void setLoanPrimeRate(String loanPrimeRate) {
        this.loanPrimeRate = loanPrimeRate;
    }

    public void setLprFloatingRate(String lprFloatingRate) {
        this.lprFloatingRate = lprFloatingRate;
    }

    public void setNextSignDate(String nextSignDate) {
        this.nextSignDate = nextSignDate;
    }

    public void setProductInfo(LoanProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setPromotionInfos(List<PromotionInfo> promotionInfos) {
        this.promotionInfos = promotionInfos;
    }

    public void setRefuseCode(String refuseCode) {
        this.refuseCode = refuseCode;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Creator<LoanSignInfo> CREATOR = new Creator<LoanSignInfo>() {
        @Override
        public LoanSignInfo createFromParcel(Parcel source) {
            return new LoanSignInfo(source);
        }

        @Override
        public LoanSignInfo[] newArray(int size) {
            return new LoanSignInfo[size];
        }
    };

    /**
     * Lets callers build an instance field by field through the setters. Every field starts as
     * null.
     */
    public LoanSignInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A null string written there
     * comes back as null here.
     */
    public LoanSignInfo(Parcel parcel) {
         signStatus = parcel.readString();
         totalAmount = parcel.readString();
         dailyRate = parcel.readString();
         annualRate = parcel.readString();
         effectiveDate = parcel.readString();
         expiredDate = parcel.readString();
         repaymentDay = parcel.readString();
         repayAmount  = parcel.readString();
         remainAmount = parcel.readString();
         nextSignDate = parcel.readString();
         refuseCode = parcel.readString();
         // These two nested objects go through Java serialization rather than Parcelable, so their
         // classes must stay Serializable and stay compatible between the writing and reading
         // sides. A null that was written is read back as null.
         productInfo = (LoanProductInfo)parcel.readSerializable();
         loanAccountInfo = (LoanAccountInfo)parcel.readSerializable();
         // Each element is rebuilt with PromotionInfo.CREATOR. A null list written by
         // writeTypedList comes back as null, and an empty list comes back as an empty list.
         promotionInfos = parcel.createTypedArrayList(PromotionInfo.CREATOR);
         loanPrimeRate = parcel.readString();
         lprFloatingRate = parcel.readString();
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor replays. A new field must
     * be added at the same position in both methods. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(signStatus);
        parcel.writeString(totalAmount);
        parcel.writeString(dailyRate);
        parcel.writeString(annualRate);
        parcel.writeString(effectiveDate);
        parcel.writeString(expiredDate);
        parcel.writeString(repaymentDay);
        parcel.writeString(repayAmount);
        parcel.writeString(remainAmount);
        parcel.writeString(nextSignDate);
        parcel.writeString(refuseCode);
        parcel.writeSerializable(productInfo);
        parcel.writeSerializable(loanAccountInfo);
        parcel.writeTypedList(promotionInfos);
        parcel.writeString(loanPrimeRate);
        parcel.writeString(lprFloatingRate);
    }
}
