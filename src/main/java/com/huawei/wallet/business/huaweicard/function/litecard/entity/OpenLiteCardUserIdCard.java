/*
 * Holds a user's identity-document details (name, certificate number, sex, validity dates,
 * province, city, district, image number and address) as strings and carries them between Android
 * components as a Parcelable. An instance can be filled through the setters, from a Bundle, or
 * from a Parcel. When read from a Bundle, the name, certificate number and address pass through
 * CommonAegisAESManager's decryptAegisPersistentString, while the other values are stored as read.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 身份信息对象
 */
@KeepNotProguard
public class OpenLiteCardUserIdCard implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor,
     * and to size arrays of them.
     */
    public static final Creator<OpenLiteCardUserIdCard> CREATOR = new Creator<OpenLiteCardUserIdCard>() {
        @Override
        public OpenLiteCardUserIdCard createFromParcel(Parcel in) {
            return new OpenLiteCardUserIdCard(in);
        }

        @Override
        public OpenLiteCardUserIdCard[] newArray(int size) {
            return new OpenLiteCardUserIdCard[size];
        }
    };

    private String name;
    private String certId;
    private String sex;
    private String certValidStartDate;
    private String certValidEndDate;
    private String province;
    private String city;
    private String district;
    private String imageNo;
    private String address;

    /**
     * Leaves every field null. OpenLiteCardUserInfo uses this to give itself an empty identity
     * card.
     */
    public OpenLiteCardUserIdCard() {

    }

    /**
     * The read order (name, certId, imageNo, start date, end date, sex, province, city, district,
     * address) differs from the field declaration order. It must match writeToParcel exactly, or
     * each value lands in the wrong field.
     */
    public OpenLiteCardUserIdCard(Parcel in) {
        name = in.readString();
        certId = in.readString();
        imageNo = in.readString();
        certValidStartDate = in.readString();
        certValidEndDate = in.readString();
        sex = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        address = in.readString();
    }

    /**
     * A null bundle returns early and leaves every field null, just as the no-argument constructor
     * does. A missing key also leaves null, since Bundle.getString returns null for it.
     */
    public OpenLiteCardUserIdCard(Bundle bundleData) {
        if (bundleData == null) {
            return;
        }
        // The name read from the bundle is not stored directly; the field holds whatever
        // decryptAegisPersistentString returns for it. The certificate number and address are
        // handled the same way.
        String name = bundleData.getString("payChangeBundleKeyEidName");
        this.name = CommonAegisAESManager.getInstance().decryptAegisPersistentString(name);
        String certId = bundleData.getString("payChangeBundleKeyCertId");
        this.certId = CommonAegisAESManager.getInstance().decryptAegisPersistentString(certId);
        // Image number, validity dates, sex, province, city and district are copied from the
        // bundle without the decryption step.
        this.imageNo = bundleData.getString("payChangeBundleKeyImageNo");
        this.certValidStartDate = bundleData.getString("payChangeBundleKeyCertValidStartDate");
        this.certValidEndDate = bundleData.getString("payChangeBundleKeyCertValidEndDate");
        this.sex = bundleData.getString("payChangeBundleKeySex");
        this.province = bundleData.getString("payChangeBundleKeyProvince");
        this.city = bundleData.getString("payChangeBundleKeyCity");
        this.district = bundleData.getString("payChangeBundleKeyDistrict");
        // The raw bundle value is first placed in the field. The next line then replaces it with
        // the decrypted result, so the field ends up holding the decrypted value.
        address = bundleData.getString("payChangeBundleKeyAddress");
        this.address = CommonAegisAESManager.getInstance().decryptAegisPersistentString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCertValidStartDate() {
        return certValidStartDate;
    }

    public void setCertValidStartDate(String certValidStartDate) {
        this.certValidStartDate = certValidStartDate;
    }

    public String getCertValidEndDate() {
        return certValidEndDate;
    }

    public void setCertValidEndDate(String certValidEndDate) {
        this.certValidEndDate = certValidEndDate;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getImageNo() {
        return imageNo;
    }

    public void setImageNo(String imageNo) {
        this.imageNo = imageNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes the ten strings in the same order the Parcel constructor reads them. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(certId);
        parcel.writeString(imageNo);
        parcel.writeString(certValidStartDate);
        parcel.writeString(certValidEndDate);
        parcel.writeString(sex);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(address);
    }
}
