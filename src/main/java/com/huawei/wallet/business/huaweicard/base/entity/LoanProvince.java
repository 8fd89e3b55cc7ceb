/*
 * Holds one province node of a two-level cascader tree: its own label and value strings plus a
 * list of LoanCity children, which getCascaderChildren passes to the cascader widget through
 * ICascaderOption. Instances can also travel between Android components as a Parcelable.
 * writeToParcel writes the children list, then label, then value, and the Parcel constructor must
 * read them back in that same order.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class LoanProvince implements ICascaderOption, Parcelable {
    /**
     * Parcel looks up CREATOR to rebuild instances; newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<LoanProvince> CREATOR = new Parcelable.Creator<LoanProvince>() {
        @Override
        public LoanProvince createFromParcel(Parcel parcel) {
            return new LoanProvince(parcel);
        }

        @Override
        public LoanProvince[] newArray(int i) {
            return new LoanProvince[i];
        }
    };
    /**
     * 子节点列表
     */
    private List<LoanCity> children;
    private String label;
    private String value;

    public LoanProvince() {
    }

    public LoanProvince(Parcel parcel) {
        // This typed list pairs with writeTypedList below, and reading it first keeps the field
        // order aligned with writeToParcel.
        this.children = parcel.createTypedArrayList(LoanCity.CREATOR);
        this.label = parcel.readString();
        this.value = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        return this.children;
    }

    @Override
    public String getCascaderValue() {
        return this.label;
    }

    @Override
    public CharSequence getCascaderText() {
        return this.value;
    }

    public List<LoanCity> getChildren() {
        return this.children;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public void setChildren(List<LoanCity> children) {
        this.children = children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.children);
        parcel.writeString(this.label);
        parcel.writeString(this.value);
    }
}
