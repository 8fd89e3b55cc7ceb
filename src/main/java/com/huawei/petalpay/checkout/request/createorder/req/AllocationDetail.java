/*
 * Carries one allocation entry: an amount as a long, a currency and a target account. It is
 * serialized to a Parcel as string, long, string in a fixed order, and it is the element type that
 * Allocation's typed list reads and writes through CREATOR.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

public class AllocationDetail implements Parcelable {

    private long amount;

    private String currency;

    private String toAccount;

    public AllocationDetail() {

    }

    /**
     * Reads toAccount, amount and currency in the order writeToParcel writes them. Changing one
     * side without the other shifts every later field and misassigns the values.
     */
    public AllocationDetail(Parcel source) {
        this.toAccount = source.readString();
        this.amount = source.readLong();
        this.currency = source.readString();
    }

    public static final Parcelable.Creator<AllocationDetail> CREATOR = new Parcelable.Creator<AllocationDetail>() {
        @Override
        public AllocationDetail createFromParcel(Parcel source) {
            return new AllocationDetail(source);
        }

        @Override
        public AllocationDetail[] newArray(int size) {
            return new AllocationDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toAccount);
        dest.writeLong(this.amount);
        dest.writeString(this.currency);
    }
}
