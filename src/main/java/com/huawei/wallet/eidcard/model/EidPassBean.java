/*
 * Holds the fields of an eID pass and moves them between Android components as a Parcelable:
 * personal data, validity and issue dates, a photo string, the pass data object and a banner list.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, and CREATOR is the
 * hook Android uses to rebuild the bean. The help link, support link and status are not stored
 * fields; each is looked up by key in passData's common fields every time it is asked for.
 */
package com.huawei.wallet.eidcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class EidPassBean implements Parcelable {
    public String name;
    public String gender;
    public String nation;
    public String birthday;
    public String address;
    public String cardNumber;
    public String issueAuthority;
    public String validStart;
    public String validEnd;

    public String issueDate;
    public String photo;

    public OCRPassDataInfo passData;

    public List<BannerBean> banners;

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public void setValidStart(String validStart) {
        this.validStart = validStart;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings, then passData, then
     * banners. Adding, removing or reordering a field on only one side shifts every later read.
     */
    public EidPassBean(Parcel in) {
        name = in.readString();
        gender = in.readString();
        nation = in.readString();
        birthday = in.readString();
        address = in.readString();
        cardNumber = in.readString();
        issueAuthority = in.readString();
        validStart = in.readString();
        validEnd = in.readString();
        issueDate =in.readString();
        photo = in.readString();
        passData  = in.readParcelable(OCRPassDataInfo.class.getClassLoader());
        // A fresh list is created before readList fills it, so banners is never null on a bean
        // rebuilt from a Parcel, unlike one made with the no-argument constructor.
        banners = new ArrayList<>();
        in.readList(banners,BannerBean.class.getClassLoader());
    }

    public EidPassBean() {
    }

    /**
     * Android finds this public static field by name to rebuild EidPassBean instances from a
     * Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<EidPassBean> CREATOR = new Creator<EidPassBean>() {
        @Override
        public EidPassBean createFromParcel(Parcel in) {
            return new EidPassBean(in);
        }

        @Override
        public EidPassBean[] newArray(int size) {
            return new EidPassBean[size];
        }
    };

    public List<BannerBean> getBanners() {
        return banners;
    }

    public String getNation() {
        return nation;
    }

    public String getGender() {
        return gender;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public OCRPassDataInfo getPassData() {
        return passData;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public String getValidStart() {
        return validStart;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassData(OCRPassDataInfo passData) {
        this.passData = passData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(nation);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(cardNumber);
        dest.writeString(issueAuthority);
        dest.writeString(validStart);
        dest.writeString(validEnd);
        dest.writeString(issueDate);
        dest.writeString(photo);
        // passData may be null here; the constructor reads it back with OCRPassDataInfo's class
        // loader.
        dest.writeParcelable(passData,flags);
        dest.writeList(banners);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** The value of key in the pass's common fields, or null. */
    private String fieldValue(String key) {
        // Any missing level among passData, its fields and its common fields gives null instead of
        // a NullPointerException.
        if (passData == null || passData.getFields() == null || passData.getFields().getCommonFields() == null) {
            return null;
        }
        // Scans the common fields in order and returns the first entry whose key matches, so with
        // duplicate keys the earlier one wins; entries with a null key are skipped because
        // key.equals(null) is false.
        for (com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo field : passData.getFields().getCommonFields()) {
            if (key.equals(field.getKey())) {
                return field.getValue();
            }
        }
        return null;
    }

    /**
     * Looked up on each call, so the result follows whatever passData holds now and is null when
     * no common field has the key.
     */
    public String getHelpUrl() {
        return fieldValue(com.huawei.wallet.eidcard.constant.EidPassConstant.DETAIL_LINK);
    }

    public String getSupportServiceUrl() {
        return fieldValue(com.huawei.wallet.eidcard.constant.EidPassConstant.SUPPORT_SERVICE_LINK);
    }

    public String getStatus() {
        return fieldValue(com.huawei.wallet.eidcard.constant.EidPassConstant.EID_STATUS);
    }

    /**
     * Returns the same object as getPassData.
     */
    public OCRPassDataInfo getPassInfo() {
        return passData;
    }
}
