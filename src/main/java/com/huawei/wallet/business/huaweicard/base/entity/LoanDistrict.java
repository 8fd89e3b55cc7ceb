package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 区县: the last level of the address cascader; label is the 6-digit region code, value the name.
 */
@KeepNotProguard
public class LoanDistrict implements ICascaderOption, Parcelable {
    public static final Creator<LoanDistrict> CREATOR = new Creator<LoanDistrict>() {
        @Override
        public LoanDistrict createFromParcel(Parcel source) {
            return new LoanDistrict(source);
        }

        @Override
        public LoanDistrict[] newArray(int size) {
            return new LoanDistrict[size];
        }
    };

    private String label;

    private String value;

    public LoanDistrict(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        return null;
    }

    @Override
    public CharSequence getCascaderText() {
        return value;
    }

    @Override
    public String getCascaderValue() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
    }
}
