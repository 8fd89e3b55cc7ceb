/*
 * Carries a pass record across an Android Parcel. It holds nine strings, among them organization
 * name and id, serial number, web service URL, authorization token and creation time, plus an
 * OCRPassDataField with the field lists. The Parcel constructor and writeToParcel must keep the
 * same field order, because a Parcel is read back by position: reordering or inserting a field on
 * one side only shifts every later value. Getters and setters pass values straight through with no
 * checks, so null and empty strings are stored as given.
 */
package com.huawei.wallet.passport.pass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OCRPassDataInfo implements Parcelable {

    private String formatVersion;

    private String passTypeIdentifier;

    private String passStyleIdentifier;

    private String organizationName;

    private String organizationPassId;

    private String webServiceURL;

    private String authorizationToken;

    private String serialNumber;

    private String createPassTime;

    /**
     * Nested field lists. This may be null: writeParcelable records a null and readParcelable
     * returns null for it.
     */
    private OCRPassDataField fields;

    /**
     * Reads values in exactly the order writeToParcel writes them. The nested fields come last and
     * are resolved with OCRPassDataField's class loader, which readParcelable needs to locate that
     * class's CREATOR.
     */
    public OCRPassDataInfo(Parcel in) {
        this.formatVersion = in.readString();
        this.passTypeIdentifier = in.readString();
        this.passStyleIdentifier = in.readString();
        this.organizationName = in.readString();
        this.organizationPassId = in.readString();
        this.webServiceURL = in.readString();
        this.authorizationToken = in.readString();
        this.serialNumber = in.readString();
        this.createPassTime = in.readString();
        this.fields = in.readParcelable(OCRPassDataField.class.getClassLoader());
    }

    public OCRPassDataInfo() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public String getCreatePassTime() {
        return createPassTime;
    }

    public OCRPassDataField getFields() {
        return fields;
    }

    public String getFormatVersion() {
        return formatVersion;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public String getPassStyleIdentifier() {
        return passStyleIdentifier;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getWebServiceURL() {
        return webServiceURL;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    /**
     * Stores the given reference without copying it, so later edits through either reference show
     * up in this object.
     */
    public void setFields(OCRPassDataField fields) {
        this.fields = fields;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.formatVersion);
        dest.writeString(this.passTypeIdentifier);
        dest.writeString(this.passStyleIdentifier);
        dest.writeString(this.organizationName);
        dest.writeString(this.organizationPassId);
        dest.writeString(this.webServiceURL);
        dest.writeString(this.authorizationToken);
        dest.writeString(this.serialNumber);
        dest.writeString(this.createPassTime);
        // The flags are passed through to OCRPassDataField's own writeToParcel.
        dest.writeParcelable(this.fields, flags);
    }

    /**
     * Used by Parcel to recreate instances. createFromParcel only delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<OCRPassDataInfo> CREATOR = new Parcelable.Creator<OCRPassDataInfo>() {
        @Override
        public OCRPassDataInfo createFromParcel(Parcel source) {
            return new OCRPassDataInfo(source);
        }

        @Override
        public OCRPassDataInfo[] newArray(int size) {
            return new OCRPassDataInfo[size];
        }
    };
}
