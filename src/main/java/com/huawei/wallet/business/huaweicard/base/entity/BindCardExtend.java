/*
 * Parcelable model of five string values for a bound card: a UnionPay flag, a minimum pay limit,
 * and a package name, app name and app ID. They travel through a Parcel in one fixed order, and
 * the getters and setters only read and write single fields.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCardExtend implements Parcelable {
    public static final Creator<BindCardExtend> CREATOR = new Creator<BindCardExtend>() {
        @Override
        public BindCardExtend createFromParcel(Parcel in) {
            return new BindCardExtend(in);
        }

        @Override
        public BindCardExtend[] newArray(int size) {
            return new BindCardExtend[size];
        }
    };
    /**
     * Gson reads and writes this field under the JSON key "unionpay_flag", not under the field
     * name; the other fields use their own names.
     */
    @SerializedName("unionpay_flag")
    private String unionPayFlag;
    private String minPayLimit;
    private String packageName;
    private String appName;
    private String appId;

    /**
     * The only constructor takes a Parcel; reads must follow writeToParcel's order: unionPayFlag,
     * minPayLimit, packageName, appName, appId.
     */
    public BindCardExtend(Parcel in) {
        unionPayFlag = in.readString();
        minPayLimit = in.readString();
        packageName = in.readString();
        appName = in.readString();
        appId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; a change to one must be mirrored in the other or
        // later fields get the wrong values.
        dest.writeString(unionPayFlag);
        dest.writeString(minPayLimit);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(appId);
    }

    public String getUnionPayFlag() {
        return unionPayFlag;
    }

    public void setUnionPayFlag(String unionPayFlag) {
        this.unionPayFlag = unionPayFlag;
    }

    /**
     * Kept as a string; no parsing into a number happens here.
     */
    public String getMinPayLimit() {
        return minPayLimit;
    }

    public void setMinPayLimit(String minPayLimit) {
        this.minPayLimit = minPayLimit;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
