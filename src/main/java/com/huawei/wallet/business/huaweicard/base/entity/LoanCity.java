/*
 * A city node in a cascader: a label and a value plus a list of LoanDistrict children, which
 * getCascaderChildren returns directly. It is Parcelable. It writes the child list, then the
 * label, then the value, and reads them back in that order.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市编号
 */
@KeepNotProguard
public class LoanCity implements ICascaderOption, Parcelable {
    public static final Creator<LoanCity> CREATOR = new Creator<LoanCity>() {
        @Override
        public LoanCity createFromParcel(Parcel source) {
            return new LoanCity(source);
        }

        @Override
        public LoanCity[] newArray(int size) {
            return new LoanCity[size];
        }
    };

    private List<LoanDistrict> children;

    private String label;

    private String value;

    public LoanCity() {
    }

    public LoanCity(Parcel in) {
        // readList appends into the list it is given, so an empty ArrayList is created first.
        // LoanDistrict's class loader lets each child be rebuilt.
        this.children = new ArrayList<LoanDistrict>();
        in.readList(this.children, LoanDistrict.class.getClassLoader());
        this.label = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        // The same list object that getChildren returns, so a change made through either one is
        // seen by both.
        return children;
    }

    @Override
    public CharSequence getCascaderText() {
        // Shows value as the text and reports label as the value, the same pairing
        // CityConfigDoInfo uses.
        return value;
    }

    @Override
    public String getCascaderValue() {
        return label;
    }

    public List<LoanDistrict> getChildren() {
        return children;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setChildren(List<LoanDistrict> children) {
        this.children = children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each child through Parcel's generic value writing, so every element
        // must be a type Parcel can write, and the read order in the constructor must match this
        // one.
        dest.writeList(this.children);
        dest.writeString(this.label);
        dest.writeString(this.value);
    }
}
