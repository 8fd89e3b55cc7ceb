/*
 * A Parcelable message body of a tax pass, made of five strings plus a nested
 * TaxDeductionPassDataField. writeToParcel writes formatVersion, passStyleIdentifier,
 * passTypeIdentifier, organizationName, organizationPassId and then fields, and the parcel
 * constructor reads them back in exactly that order. In both methods the style identifier comes
 * before the type identifier, unlike in the field declarations. TaxDeductionBean holds one
 * instance per card.
 */
package com.huawei.wallet.taxdeduction.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:端云协同定义的个税卡片消息体达标数据结构
 */

public class TaxDeductionPassDataInfo implements Parcelable {

    /**
     * pass体格式版本
     */
    private String formatVersion;


    /**
     * 个税卡片类型
     */
    private String passTypeIdentifier;

    /**
     * 个税卡片数据类型
     */
    private String passStyleIdentifier;

    /**
     * 个税卡片对应组织名称
     */
    private String organizationName;

    /**
     * 个税卡片id
     */
    private String organizationPassId;

    /**
     * 个税卡片字段，分为差异字段appendFields和共有字段 commonFields
     */
    private TaxDeductionPassDataField fields;


    /**
     * The read order must match writeToParcel; swapping the two identifier reads would quietly
     * exchange their values, since both are strings.
     */
    protected TaxDeductionPassDataInfo(Parcel parcel) {
        formatVersion = parcel.readString();
        passStyleIdentifier = parcel.readString();
        passTypeIdentifier = parcel.readString();
        organizationName = parcel.readString();
        organizationPassId = parcel.readString();
        // The nested class's loader is passed so that readParcelable can find its CREATOR; a null
        // written by writeParcelable comes back as null.
        fields = parcel.readParcelable(TaxDeductionPassDataField.class.getClassLoader());
    }

    /**
     * All fields start null until the setters run.
     */
    public TaxDeductionPassDataInfo() {

    }

    /**
     * Parcel uses this CREATOR to rebuild instances, and arrays of them, from the data that
     * writeToParcel produces.
     */
    public static final Creator<TaxDeductionPassDataInfo> CREATOR =
            new Creator<TaxDeductionPassDataInfo>() {
                @Override
                public TaxDeductionPassDataInfo createFromParcel(Parcel source) {
                    return new TaxDeductionPassDataInfo(source);
                }

                @Override
                public TaxDeductionPassDataInfo[] newArray(int size) {
                    return new TaxDeductionPassDataInfo[size];
                }
            };

    /**
     * 获取Pass体格式版本（端与云之间页）
     *
     * @return String 端云之间的PASS协议版本号
     */
    public String getFormatVersion() {
        return formatVersion;
    }

    /**
     * 设置端与云之间的协议版本号
     *
     * @param formatVersion 端与云之间的协议版本号
     */
    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    /**
     * 获取个税凭证类型
     *
     * @return String 个税凭证类型（passTypeIdentifier）
     */
    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    /**
     * 设置个税卡片数据类型字段
     *
     * @param passStyleIdentifier 个税卡片数据类型
     */
    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    /**
     * 获取个税卡片对应的组织名称
     *
     * @return String 个税卡片对应的组织名称
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * 设置个税凭证类型字段
     *
     * @param passTypeIdentifier 个税凭证类型
     */
    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * 获取个税卡片数据类型
     *
     * @return String 个税卡片数据类型（passStyleIdentifier）
     */
    public String getPassStyleIdentifier() {
        return passStyleIdentifier;
    }

    /**
     * 设置个税卡片对应的组织Id
     *
     * @param organizationPassId 个税卡片对应的组织Id
     */
    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    /**
     * 获取个税卡片中保存的个税信息
     *
     * @return TaxDeductionPassDataField 个税卡片中保存的个税信息
     */
    public TaxDeductionPassDataField getFields() {
        // Returns the nested object itself, not a copy.
        return fields;
    }

    /**
     * 设置个税卡片对应的组织名称
     *
     * @param organizationName 个税卡片对应的组织名称
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * 获取个税卡片passId
     *
     * @return String 个税卡片passId
     */

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    /**
     * 设置个税卡片信息
     *
     * @param fields 个税卡片信息
     */
    public void setFields(TaxDeductionPassDataField fields) {
        this.fields = fields;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(formatVersion);
        parcel.writeString(passStyleIdentifier);
        parcel.writeString(passTypeIdentifier);
        parcel.writeString(organizationName);
        parcel.writeString(organizationPassId);
        // writeParcelable writes the nested class name ahead of its data, which the readParcelable
        // call in the parcel constructor needs; the flags are passed on to the nested write.
        parcel.writeParcelable(fields, i);
    }
}
