/*
 * Carries the outcome of an apply or re-approval request, adding amount, bankId and extendUserInfo
 * to the inherited return code and description. It is passed between components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same five values in the same order:
 * return code as int, description, bankId, amount as long, then extendUserInfo.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ZeroQuotaCardApplyResult extends HuaweiCardBaseResponse implements Parcelable {
    private long amount;

    private String bankId;

    private String extendUserInfo;

    /**
     * The read order mirrors writeToParcel. Swapping two reads shifts every later field; for
     * example, reading amount before bankId would take the string's bytes as a long.
     */
    public ZeroQuotaCardApplyResult(Parcel in) {
        this.setReturnCode(in.readInt());
        this.setResultDesc(in.readString());
        this.bankId = in.readString();
        this.amount = in.readLong();
        this.extendUserInfo = in.readString();
    }

    /**
     * Required by the Parcelable contract so that Bundle.getParcelable can rebuild instances;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ZeroQuotaCardApplyResult> CREATOR =
            new Creator<ZeroQuotaCardApplyResult>() {
                @Override
                public ZeroQuotaCardApplyResult createFromParcel(Parcel in) {
                    return new ZeroQuotaCardApplyResult(in);
                }

                @Override
                public ZeroQuotaCardApplyResult[] newArray(int size) {
                    return new ZeroQuotaCardApplyResult[size];
                }
            };

    /**
     * 构造器
     */
    public ZeroQuotaCardApplyResult() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public long getAmount() {
        return amount;
    }

    public String getBankId() {
        return bankId;
    }

    public String getExtendUserInfo() {
        return extendUserInfo;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setExtendUserInfo(String extendUserInfo) {
        this.extendUserInfo = extendUserInfo;
    }

    /**
     * The inherited return code and description go first, then this class's own fields. Any new
     * field must be appended here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.getReturnCode());
        out.writeString(this.getResultDesc());
        out.writeString(this.bankId);
        out.writeLong(this.amount);
        out.writeString(this.extendUserInfo);
    }
}
