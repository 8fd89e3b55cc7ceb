/*
 * Holds the result of a repay-instalment trial: minimum repay amount, an allow value, instalment
 * bounds, a discount, a RepayInstalmentInfo list, a repayment mode and a special limit. It is an
 * Android Parcelable, so it can be passed between components. writeToParcel and the Parcel
 * constructor must stay in lockstep, with the same nine fields in the same order and matching read
 * and write calls. The platform rebuilds instances through CREATOR, while the no-arg constructor
 * leaves the setters to fill the fields.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.financialcommon.api.base.annotation.EncryptField;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardRepayInstalmentTrialResponse extends HuaweiCardBaseResponse implements Parcelable {
    /**
     * Android finds this public static field by the exact name CREATOR when unparcelling, so
     * renaming it or making it non-static breaks unparcelling at runtime.
     */
    public static final Creator<HCardRepayInstalmentTrialResponse> CREATOR = new Creator<HCardRepayInstalmentTrialResponse>() {
        public HCardRepayInstalmentTrialResponse createFromParcel(Parcel parcel) {
            return new HCardRepayInstalmentTrialResponse(parcel);
        }

        // Returns an array of the requested size filled with nulls, as the Parcelable contract
        // expects.
        public HCardRepayInstalmentTrialResponse[] newArray(int i) {
            return new HCardRepayInstalmentTrialResponse[i];
        }
    };
    /**
     * Int codes 3 and 1; nothing in this class compares any field against them.
     */
    public static final int IN_STAGING = 3;
    public static final int STAGING = 1;
    private Double instalmentDiscount;
    private List<RepayInstalmentInfo> instalmentInfos;
    private String instalmentNo;
    /**
     * Stored as a long although the name reads like a yes/no flag; the value passes through the
     * parcel unchanged.
     */
    private long isAllowInstalment;
    /**
     * Both bound fields carry EncryptField; the field keeps the spelling maxInstamentAmt while its
     * accessors use MaxInstalmentAmt.
     */
    @EncryptField
    private long maxInstamentAmt;
    @EncryptField
    private long minInstalmentAmt;
    private String minRepayAmt;
    private String repaymentMode;
    /**
     * Plain int, 0 when unset; it is the last value written to and read from the parcel.
     */
    private int specialLimit;

    /**
     * Must read in exactly the order writeToParcel writes: String, long, long, long, String,
     * nullable Double value, typed list, String, int. Any reorder shifts every later value.
     */
    public HCardRepayInstalmentTrialResponse(Parcel in) {
        this.minRepayAmt = in.readString();
        this.isAllowInstalment = in.readLong();
        this.minInstalmentAmt = in.readLong();
        this.maxInstamentAmt = in.readLong();
        this.instalmentNo = in.readString();
        // Null after unparcelling when a null discount was written.
        this.instalmentDiscount = (Double) in.readValue(Double.class.getClassLoader());
        // Reads what writeTypedList wrote. A null list comes back null, and an empty list comes
        // back as an empty ArrayList. Each element is rebuilt through RepayInstalmentInfo.CREATOR.
        this.instalmentInfos = in.createTypedArrayList(RepayInstalmentInfo.CREATOR);
        this.repaymentMode = in.readString();
        this.specialLimit = in.readInt();
    }

    /**
     * Leaves object fields null and the long and int fields at 0.
     */
    public HCardRepayInstalmentTrialResponse() {
    }

    public String getMinRepayAmt() {
        return this.minRepayAmt;
    }

    public void setMinRepayAmt(String minRepayAmt) {
        this.minRepayAmt = minRepayAmt;
    }

    public long getIsAllowInstalment() {
        return this.isAllowInstalment;
    }

    public void setIsAllowInstalment(long isAllowInstalment) {
        this.isAllowInstalment = isAllowInstalment;
    }

    public long getMinInstalmentAmt() {
        return this.minInstalmentAmt;
    }

    public void setMinInstalmentAmt(long minInstalmentAmt) {
        this.minInstalmentAmt = minInstalmentAmt;
    }

    /**
     * Returns the field maxInstamentAmt; the accessor name and the field name differ in spelling
     * only.
     */
    public long getMaxInstalmentAmt() {
        return this.maxInstamentAmt;
    }

    public void setMaxInstalmentAmt(long maxInstalmentAmt) {
        this.maxInstamentAmt = maxInstalmentAmt;
    }

    public String getInstalmentNo() {
        return this.instalmentNo;
    }

    public void setInstalmentNo(String instalmentNo) {
        this.instalmentNo = instalmentNo;
    }

    /**
     * Boxed Double, so unlike the primitive amounts it can be null, and it survives the parcel as
     * null.
     */
    public Double getInstalmentDiscount() {
        return this.instalmentDiscount;
    }

    public void setInstalmentDiscount(Double instalmentDiscount) {
        this.instalmentDiscount = instalmentDiscount;
    }

    public List<RepayInstalmentInfo> getInstalmentInfos() {
        return this.instalmentInfos;
    }

    public void setInstalmentInfos(List<RepayInstalmentInfo> instalmentInfos) {
        this.instalmentInfos = instalmentInfos;
    }

    public String getRepaymentMode() {
        return this.repaymentMode;
    }

    public void setRepaymentMode(String repaymentMode) {
        this.repaymentMode = repaymentMode;
    }

    public int getSpecialLimit() {
        return this.specialLimit;
    }

    public void setSpecialLimit(int specialLimit) {
        this.specialLimit = specialLimit;
    }

    /**
     * 0 declares that the written data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the nine fields declared here, in the order the Parcel constructor reads them.
     * State kept by the base response type is not written by this method, so it is absent after a
     * round trip. The flags argument is not consulted.
     */
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.minRepayAmt);
        dest.writeLong(this.isAllowInstalment);
        dest.writeLong(this.minInstalmentAmt);
        dest.writeLong(this.maxInstamentAmt);
        dest.writeString(this.instalmentNo);
        // instalmentDiscount may be null; it is written as a nullable value.
        dest.writeValue(this.instalmentDiscount);
        // Each element must be Parcelable, and its own writeToParcel runs here; a null list is
        // written as a marker that reads back as null.
        dest.writeTypedList(this.instalmentInfos);
        dest.writeString(this.repaymentMode);
        dest.writeInt(this.specialLimit);
    }
}
