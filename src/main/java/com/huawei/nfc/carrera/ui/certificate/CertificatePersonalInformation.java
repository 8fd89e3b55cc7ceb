/*
 * Holds one person's ID card fields as strings (name, sex, title, dates, ID number, photo values,
 * address, update time and two photo-add types) and moves them between components through an
 * Android Parcel. A Parcel stores values by position, not by name, so writeToParcel and the Parcel
 * constructor must handle the twelve fields in exactly the same order. CREATOR is the hook Android
 * uses to rebuild instances. The no-argument constructor leaves every field null until the setters
 * fill it.
 */
package com.huawei.nfc.carrera.ui.certificate;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificatePersonalInformation implements Parcelable {
    /**
     * Android looks up this static field by name when unparceling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CertificatePersonalInformation> CREATOR = new Parcelable.Creator<CertificatePersonalInformation>() {
        @Override
        public CertificatePersonalInformation createFromParcel(Parcel in) {
            return new CertificatePersonalInformation(in);
        }

        @Override
        public CertificatePersonalInformation[] newArray(int size) {
            return new CertificatePersonalInformation[size];
        }
    };
    private String addressValue;
    private String backPhotoValue;
    private String birthDateValue;
    private String frontPhotoValue;
    private String idNumberValue;
    private String nameValue;
    private String photoAddType;
    private String photoAddTypeSec;
    private String sexValue;
    private String title;
    private String updateTime;
    private String validDateValue;

    /**
     * The reads follow the order of writeToParcel. If sex were read before name, for example, the
     * two values would come back swapped. A null string written by writeString comes back as null
     * from readString.
     */
    public CertificatePersonalInformation(Parcel in) {
        this.nameValue = in.readString();
        this.sexValue = in.readString();
        this.title = in.readString();
        this.birthDateValue = in.readString();
        this.validDateValue = in.readString();
        this.idNumberValue = in.readString();
        this.frontPhotoValue = in.readString();
        this.backPhotoValue = in.readString();
        this.addressValue = in.readString();
        this.updateTime = in.readString();
        this.photoAddType = in.readString();
        this.photoAddTypeSec = in.readString();
    }

    public CertificatePersonalInformation() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    public String getAddressValue() {
        return this.addressValue;
    }

    public String getBackPhotoValue() {
        return this.backPhotoValue;
    }

    public String getBirthDateValue() {
        return this.birthDateValue;
    }

    public String getFrontPhotoValue() {
        return this.frontPhotoValue;
    }

    public String getIdNumberValue() {
        return this.idNumberValue;
    }

    public String getNameValue() {
        return this.nameValue;
    }

    public String getPhotoAddType() {
        return this.photoAddType;
    }

    public String getPhotoAddTypeSec() {
        return this.photoAddTypeSec;
    }

    public String getSexValue() {
        return this.sexValue;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getValidDateValue() {
        return this.validDateValue;
    }

    public void setAddressValue(String addressValue) {
        this.addressValue = addressValue;
    }

    public void setBackPhotoValue(String backPhotoValue) {
        this.backPhotoValue = backPhotoValue;
    }

    public void setBirthDateValue(String birthDateValue) {
        this.birthDateValue = birthDateValue;
    }

    public void setFrontPhotoValue(String frontPhotoValue) {
        this.frontPhotoValue = frontPhotoValue;
    }

    public void setIdNumberValue(String idNumberValue) {
        this.idNumberValue = idNumberValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public void setPhotoAddType(String photoAddType) {
        this.photoAddType = photoAddType;
    }

    public void setPhotoAddTypeSec(String photoAddTypeSec) {
        this.photoAddTypeSec = photoAddTypeSec;
    }

    public void setSexValue(String sexValue) {
        this.sexValue = sexValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setValidDateValue(String validDateValue) {
        this.validDateValue = validDateValue;
    }

    /**
     * Writes name, sex, title, birth date, valid date, ID number, front photo, back photo,
     * address, update time, photo add type, then second photo add type. A new field must be
     * appended at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dout, int flags) {
        dout.writeString(this.nameValue);
        dout.writeString(this.sexValue);
        dout.writeString(this.title);
        dout.writeString(this.birthDateValue);
        dout.writeString(this.validDateValue);
        dout.writeString(this.idNumberValue);
        dout.writeString(this.frontPhotoValue);
        dout.writeString(this.backPhotoValue);
        dout.writeString(this.addressValue);
        dout.writeString(this.updateTime);
        dout.writeString(this.photoAddType);
        dout.writeString(this.photoAddTypeSec);
    }
}
