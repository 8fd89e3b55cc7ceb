/*
 * Holds a package name and a service name and moves them across a Parcel, with CREATOR calling the
 * Parcel constructor that reads the two strings in the order writeToParcel writes them.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class KitServiceInfo implements Parcelable {
    public static final Parcelable.Creator<KitServiceInfo> CREATOR =
            new Parcelable.Creator<KitServiceInfo>() {
                @Override
                public KitServiceInfo createFromParcel(Parcel in) {
                    return new KitServiceInfo(in);
                }

                @Override
                public KitServiceInfo[] newArray(int size) {
                    return new KitServiceInfo[size];
                }
            };

    private String packageName;
    private String serviceName;

    /**
     * Reads packageName first and serviceName second; this must stay aligned with writeToParcel or
     * the names arrive swapped.
     */
    public KitServiceInfo(Parcel in) {
        this.packageName = in.readString();
        this.serviceName = in.readString();
    }

    /**
     * The setters can later replace either name; nothing here checks for null or empty values.
     */
    public KitServiceInfo(String packageName, String serviceName) {
        this.packageName = packageName;
        this.serviceName = serviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Produces packageName=<value>, serviceName=<value>, with a null field shown as the text null.
     */
    @Override
    public String toString() {
        return "packageName=" + packageName + ", " + "serviceName=" + serviceName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(serviceName);
    }
}
