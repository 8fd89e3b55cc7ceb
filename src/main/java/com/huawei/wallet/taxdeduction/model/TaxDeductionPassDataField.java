/*
 * A Parcelable holder of two lists of key, value and label entries. The parcel constructor reads
 * the lists in the same order that writeToParcel writes them: the append list first, then the
 * common list, each rebuilt through the element type's CREATOR. Changing one order without the
 * other would swap the lists.
 */
package com.huawei.wallet.taxdeduction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述:端云协同定义的个税卡片消息体达标数据结构
 */

public class TaxDeductionPassDataField implements Parcelable {
    /**
     * 差异字段
     */
    private List<TaxDeductionPassDataFieldInfo> appendFields;

    /**
     * 共有字段
     */
    private List<TaxDeductionPassDataFieldInfo> commonFields;

    /**
     * parcelable
     */
    public static final Creator<TaxDeductionPassDataField> CREATOR =
            new Creator<TaxDeductionPassDataField>() {
                @Override
                public TaxDeductionPassDataField createFromParcel(Parcel source) {
                    return new TaxDeductionPassDataField(source);
                }

                @Override
                public TaxDeductionPassDataField[] newArray(int size) {
                    return new TaxDeductionPassDataField[size];
                }
            };

    protected TaxDeductionPassDataField(Parcel parcel) {
        // writeTypedList records a null list as a length of -1, and createTypedArrayList turns
        // that back into null, so unset lists stay null after a round trip.
        appendFields = parcel.createTypedArrayList(TaxDeductionPassDataFieldInfo.CREATOR);
        commonFields = parcel.createTypedArrayList(TaxDeductionPassDataFieldInfo.CREATOR);
    }

    /**
     * Leaves both lists null until the setters run.
     */
    public TaxDeductionPassDataField() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not forwarded; each element is written through its own
        // writeToParcel.
        parcel.writeTypedList(appendFields);
        parcel.writeTypedList(commonFields);
    }

    /**
     * 获取卡片差异字段
     *
     * @return List<TaxDeductionPassDataFieldInfo> 个税卡片差异字段
     */
    public List<TaxDeductionPassDataFieldInfo> getAppendFields() {
        // Returns the held list itself, so changes the caller makes to it show up in this object.
        return appendFields;
    }

    /**
     * 设置个税卡片差异字段
     *
     * @param appendFields 个税卡片差异字段
     */
    public void setAppendFields(List<TaxDeductionPassDataFieldInfo> appendFields) {
        this.appendFields = appendFields;
    }

    /**
     * 获取个税卡片共有字段
     *
     * @return List<TaxDeductionPassDataFieldInfo> 个税卡片共有字段
     */
    public List<TaxDeductionPassDataFieldInfo> getCommonFields() {
        return commonFields;
    }

    /**
     * 设置个税卡片共有字段
     *
     * @param commonFields 个税卡片共有字段
     */
    public void setCommonFields(List<TaxDeductionPassDataFieldInfo> commonFields) {
        // Stores the caller's list reference as is.
        this.commonFields = commonFields;
    }


}
