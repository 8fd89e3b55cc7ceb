/*
 * Holds one instalment repayment option and moves it across Android Parcels: the period count,
 * totals, per-cycle and first-cycle amounts, rates, tags, a discount and a schedule of
 * RepaymentPlan entries. writeToParcel and the Parcel constructor must stay mirror images, because
 * each field is written and read in one fixed order. Adding, removing or reordering a field on
 * only one side shifts every later value. Amounts and rates are kept as Strings exactly as
 * supplied and are never parsed here. isBestPlan derives a flag from the tag list.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class RepayInstalmentInfo implements Parcelable {

    /**
     * Tag code that isBestPlan looks for in tag. Matching uses List.contains, which means String
     * equals, so the entry must be exactly "1" with no padding.
     */
    public static final String BEST_PLAN = "1";

    /**
     * Android factory used to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<RepayInstalmentInfo> CREATOR = new Creator<RepayInstalmentInfo>() {
        public RepayInstalmentInfo createFromParcel(Parcel source) {
            return new RepayInstalmentInfo(source);
        }

        public RepayInstalmentInfo[] newArray(int size) {
            return new RepayInstalmentInfo[size];
        }
    };

    private String repayPeriod;

    private String totalAmount;

    private String interestAmount;

    private String cycleTotalAmount;

    private String cycleCapitalAmount;

    private String cycleInterestAmount;

    private String monthRate;

    private String annualRate;

    private String repayDay;

    /**
     * May be null, which isBestPlan treats as not best. It is parcelled with writeStringList and
     * createStringArrayList, so a null list comes back as null.
     */
    private List<String> tag;

    private String originalMonthRate;

    private String originalAnnualRate;

    // 分期折扣，写入 Parcel 时为空则按 1.0 处理
    private Double instalmentDiscount;

    // 折扣排名占比
    private String discountRankRatio;

    /**
     * The Parcel constructor always sets this to a fresh ArrayList before filling it. After
     * unparceling it is therefore an empty list rather than null, even if null was written.
     */
    private List<RepaymentPlan> repaymentPlans;
    /**
     * First-cycle figures, kept apart from the cycle* amounts. All three are written last, after
     * the schedule.
     */
    private String firstTotalAmount;
    private String firstCapitalAmount;
    private String firstInterestAmount;

    public RepayInstalmentInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. instalmentDiscount is read as a
     * primitive double and auto-boxed, so after a round trip it is never null, and a null on the
     * sending side arrives as 1.0. readList uses this class's loader to resolve the element class
     * and its CREATOR for each schedule entry.
     */
    public RepayInstalmentInfo(Parcel in) {
        this.repayPeriod = in.readString();
        this.totalAmount = in.readString();
        this.interestAmount = in.readString();
        this.cycleTotalAmount = in.readString();
        this.cycleCapitalAmount = in.readString();
        this.cycleInterestAmount = in.readString();
        this.monthRate = in.readString();
        this.annualRate = in.readString();
        this.repayDay = in.readString();
        this.tag = in.createStringArrayList();
        this.originalMonthRate = in.readString();
        this.originalAnnualRate = in.readString();
        this.instalmentDiscount = in.readDouble();
        this.discountRankRatio = in.readString();
        this.repaymentPlans = new ArrayList<>();
        in.readList(this.repaymentPlans, getClass().getClassLoader());
        this.firstTotalAmount = in.readString();
        this.firstCapitalAmount = in.readString();
        this.firstInterestAmount = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. writeDouble takes a primitive,
     * so a null discount is replaced first. The replacement is stored back into the field, so
     * after this call getInstalmentDiscount returns 1.0 instead of null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.repayPeriod);
        dest.writeString(this.totalAmount);
        dest.writeString(this.interestAmount);
        dest.writeString(this.cycleTotalAmount);
        dest.writeString(this.cycleCapitalAmount);
        dest.writeString(this.cycleInterestAmount);
        dest.writeString(this.monthRate);
        dest.writeString(this.annualRate);
        dest.writeString(this.repayDay);
        dest.writeStringList(this.tag);
        dest.writeString(this.originalMonthRate);
        dest.writeString(this.originalAnnualRate);
        if (this.instalmentDiscount == null) {
            this.instalmentDiscount = 1.0D;
        }
        dest.writeDouble(this.instalmentDiscount);
        dest.writeString(this.discountRankRatio);
        dest.writeList(this.repaymentPlans);
        dest.writeString(this.firstTotalAmount);
        dest.writeString(this.firstCapitalAmount);
        dest.writeString(this.firstInterestAmount);
    }

    public String getAnnualRate() {
        return this.annualRate;
    }

    public String getCycleCapitalAmount() {
        return this.cycleCapitalAmount;
    }

    public String getCycleInterestAmount() {
        return this.cycleInterestAmount;
    }

    public String getCycleTotalAmount() {
        return this.cycleTotalAmount;
    }

    public String getDiscountRankRatio() {
        return this.discountRankRatio;
    }

    public String getFirstCapitalAmount() {
        return this.firstCapitalAmount;
    }

    public String getFirstInterestAmount() {
        return this.firstInterestAmount;
    }

    public String getFirstTotalAmount() {
        return this.firstTotalAmount;
    }

    public Double getInstalmentDiscount() {
        return this.instalmentDiscount;
    }

    public String getInterestAmount() {
        return this.interestAmount;
    }

    public String getMonthRate() {
        return this.monthRate;
    }

    public String getOriginalAnnualRate() {
        return this.originalAnnualRate;
    }

    public String getOriginalMonthRate() {
        return this.originalMonthRate;
    }

    public String getRepayDay() {
        return this.repayDay;
    }

    public String getRepayPeriod() {
        return this.repayPeriod;
    }

    public List<RepaymentPlan> getRepaymentPlans() {
        return this.repaymentPlans;
    }

    public List<String> getTag() {
        return this.tag;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    /**
     * True only when tag is non-null and contains BEST_PLAN. For example, ["1","3"] gives true,
     * ["2"] gives false, and a null tag gives false without throwing.
     */
    public boolean isBestPlan() {
        if (tag != null) {
            return this.tag.contains(BEST_PLAN);
        }
        return false;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setCycleCapitalAmount(String cycleCapitalAmount) {
        this.cycleCapitalAmount = cycleCapitalAmount;
    }

    public void setCycleInterestAmount(String cycleInterestAmount) {
        this.cycleInterestAmount = cycleInterestAmount;
    }

    public void setCycleTotalAmount(String cycleTotalAmount) {
        this.cycleTotalAmount = cycleTotalAmount;
    }

    public void setDiscountRankRatio(String discountRankRatio) {
        this.discountRankRatio = discountRankRatio;
    }

    public void setFirstCapitalAmount(String firstCapitalAmount) {
        this.firstCapitalAmount = firstCapitalAmount;
    }

    public void setFirstInterestAmount(String firstInterestAmount) {
        this.firstInterestAmount = firstInterestAmount;
    }

    public void setFirstTotalAmount(String firstTotalAmount) {
        this.firstTotalAmount = firstTotalAmount;
    }

    /**
     * Null is accepted and stays null until the object is written to a Parcel.
     */
    public void setInstalmentDiscount(Double instalmentDiscount) {
        this.instalmentDiscount = instalmentDiscount;
    }

    public void setInterestAmount(String interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setMonthRate(String monthRate) {
        this.monthRate = monthRate;
    }

    public void setOriginalAnnualRate(String originalAnnualRate) {
        this.originalAnnualRate = originalAnnualRate;
    }

    public void setOriginalMonthRate(String originalMonthRate) {
        this.originalMonthRate = originalMonthRate;
    }

    public void setRepayDay(String repayDay) {
        this.repayDay = repayDay;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public void setRepaymentPlans(List<RepaymentPlan> repaymentPlans) {
        this.repaymentPlans = repaymentPlans;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
