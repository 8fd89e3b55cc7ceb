package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账户管控信息: why the user may not apply now, when the next apply is allowed, and the
 * re-approval number when the bank allows a zero quota card instead.
 */
@KeepNotProguard
public class AccountControlInfo implements Parcelable {
    public static final Creator<AccountControlInfo> CREATOR = new Creator<AccountControlInfo>() {
        @Override
        public AccountControlInfo createFromParcel(Parcel in) {
            return new AccountControlInfo(in);
        }

        @Override
        public AccountControlInfo[] newArray(int size) {
            return new AccountControlInfo[size];
        }
    };

    private String nextApplyTime;

    private String reason;

    private String reapprovalNo;

    protected AccountControlInfo(Parcel in) {
        nextApplyTime = in.readString();
        reason = in.readString();
        reapprovalNo = in.readString();
    }

    public String getNextApplyTime() {
        return nextApplyTime;
    }

    public String getReason() {
        return reason;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nextApplyTime);
        dest.writeString(reason);
        dest.writeString(reapprovalNo);
    }
}
