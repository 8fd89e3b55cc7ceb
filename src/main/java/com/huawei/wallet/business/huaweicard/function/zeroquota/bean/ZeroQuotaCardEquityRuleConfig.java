/*
 * Parcelable holder for a single string, equityDescriotion, describing the zero-quota card equity
 * rules. writeToParcel writes that one string, the Parcel constructor reads it back, and CREATOR
 * lets Android rebuild instances from a Parcel.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 零额度卡权益规则信息
 */

@KeepNotProguard
public class ZeroQuotaCardEquityRuleConfig implements Parcelable {
    public static final Creator<ZeroQuotaCardEquityRuleConfig> CREATOR = new Creator<ZeroQuotaCardEquityRuleConfig>() {
        @Override
        public ZeroQuotaCardEquityRuleConfig createFromParcel(Parcel source) {
            return new ZeroQuotaCardEquityRuleConfig(source);
        }

        @Override
        public ZeroQuotaCardEquityRuleConfig[] newArray(int size) {
            return new ZeroQuotaCardEquityRuleConfig[size];
        }
    };
    private String equityDescriotion;

    public ZeroQuotaCardEquityRuleConfig() {
    }

    public ZeroQuotaCardEquityRuleConfig(Parcel source) {
        equityDescriotion = source.readString();
    }

    public String getEquityDescriotion() {
        return equityDescriotion;
    }

    public void setEquityDescriotion(String equityDescriotion) {
        this.equityDescriotion = equityDescriotion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both carry null, so a null description comes back as null.
        dest.writeString(equityDescriotion);
    }
}
