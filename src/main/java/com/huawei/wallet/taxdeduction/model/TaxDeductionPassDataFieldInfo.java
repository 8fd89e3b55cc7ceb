/*
 * A Parcelable entry of three strings, kept inside the two lists of TaxDeductionPassDataField.
 * writeToParcel writes key, value and label, and the parcel constructor reads them back in that
 * same order. Because all three are plain strings, the order is the only thing that ties each read
 * value to its field, so both methods must change together.
 */
package com.huawei.wallet.taxdeduction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:Pass的data结构
 */

public class TaxDeductionPassDataFieldInfo implements Parcelable {
    /**
     * 个税卡片数据字段的Key
     */
    private String key;

    /**
     * 个税卡片数据字段
     * 服务端下发所带的内容数据
     */
    private String value;

    /**
     * 个税卡片对应的下标名称
     * 服务端下发所带的内容
     */
    private String label;

    /**
     * createTypedArrayList in TaxDeductionPassDataField uses this CREATOR to rebuild each list
     * element.
     */
    public static final Creator<TaxDeductionPassDataFieldInfo> CREATOR =
            new Creator<TaxDeductionPassDataFieldInfo>() {
                @Override
                public TaxDeductionPassDataFieldInfo createFromParcel(Parcel source) {
                    return new TaxDeductionPassDataFieldInfo(source);
                }

                @Override
                public TaxDeductionPassDataFieldInfo[] newArray(int size) {
                    return new TaxDeductionPassDataFieldInfo[size];
                }
            };

    protected TaxDeductionPassDataFieldInfo(Parcel parcel) {
        // readString returns null for a string that was written as null, so unset fields stay null
        // after unparcelling.
        key = parcel.readString();
        value = parcel.readString();
        label = parcel.readString();
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public TaxDeductionPassDataFieldInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any new field has to be appended here and read at the same position in the parcel
        // constructor.
        parcel.writeString(key);
        parcel.writeString(value);
        parcel.writeString(label);
    }

    /**
     * 获取服务端传输过来的字段Key
     *
     * @return String 服务端下发的Key
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置服务端下发的字段Key
     *
     * @param key 服务端下发的key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 获取服务端传输过来的字段value
     *
     * @return String 服务端下发的数据内容
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置个税卡片需要的个税信息
     *
     * @param value 个税值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 获取个税个税卡片数据对应的名称下标
     *
     * @return String 获取个税卡片数据对应的名称下标
     */
    public String getLabel() {
        return label;
    }


    /**
     * 设置个税卡片数据对应的下标名称
     *
     * @param label 个税卡片数据对应的下标名称
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
