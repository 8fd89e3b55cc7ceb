/*
 * Wraps a list of CashInstallmentInfo products and an int cache timeout, and parcels them in a
 * fixed order: the typed list first, then the timeout.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CashInstallmentQueryResult implements Parcelable {

    public static final Creator<CashInstallmentQueryResult> CREATOR = new Creator<CashInstallmentQueryResult>() {
        @Override
        public CashInstallmentQueryResult createFromParcel(Parcel in) {
            return new CashInstallmentQueryResult(in);
        }

        @Override
        public CashInstallmentQueryResult[] newArray(int size) {
            return new CashInstallmentQueryResult[size];
        }
    };
    /**
     * Null until set or unparceled. writeTypedList writes a null list as length -1, and
     * createTypedArrayList turns that back into null.
     */
    private List<CashInstallmentInfo> cashInstalmentInfos;
    /**
     * Zero when built by the no-argument constructor.
     */
    private int cacheTimeout;

    public CashInstallmentQueryResult(Parcel in) {
        // Each element is rebuilt through CashInstallmentInfo.CREATOR, which matches
        // writeTypedList on the writing side.
        cashInstalmentInfos = in.createTypedArrayList(CashInstallmentInfo.CREATOR);
        cacheTimeout = in.readInt();
    }

    public CashInstallmentQueryResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public List<CashInstallmentInfo> getCashInstalmentInfos() {
        return cashInstalmentInfos;
    }

    public void setCacheTimeout(int cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }

    public void setCashInstalmentInfos(List<CashInstallmentInfo> cashInstalmentInfos) {
        this.cashInstalmentInfos = cashInstalmentInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cashInstalmentInfos);
        dest.writeInt(cacheTimeout);
    }

}
