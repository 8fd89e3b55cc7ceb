/*
 * Carries a payment status code and description across processes, optionally with an Intent the
 * receiver can launch to resolve the outcome. The Parcel layout is statusCode, statusDes, then the
 * Intent, and the Parcel constructor must read them in exactly the order writeToParcel writes
 * them. Setting an Intent makes hasResolution true, and startResolutionForResult then launches it
 * from the given activity; without one, that call does nothing.
 */
package com.huawei.petalpay.aidl;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class PayStatus implements Parcelable {
    public static final Creator<PayStatus> CREATOR = new Creator<PayStatus>() {
        @Override
        public PayStatus createFromParcel(Parcel source) {
            return new PayStatus(source);
        }

        @Override
        public PayStatus[] newArray(int size) {
            return new PayStatus[size];
        }
    };

    // PetalPay success.
    public static final String STATUS_SUCCESS = "0";

    // PetalPay failure.
    public static final String STATUS_FAILURE = "1";

    /**
     * Status code.
     */
    private String statusCode;

    /**
     * Status description.
     */
    private String statusDes;
    /**
     * Null unless set or carried in the parcel; this field alone decides hasResolution.
     */
    private Intent mIntent;

    public PayStatus() {
    }

    public PayStatus(Parcel p) {
        this.statusCode = p.readString();
        this.statusDes = p.readString();
        // Intent's class loader is passed so the nested Parcelable can be rebuilt. A null Intent
        // written by writeParcelable comes back as null.
        this.mIntent = p.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Get status code.
     *
     * @return Status code.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Get status describe.
     *
     * @return Status describe.
     */
    public String getStatusDes() {
        return statusDes;
    }

    public boolean hasResolution() {
        return mIntent != null;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * Set status code.
     *
     * @param statusCode status code.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Set status description.
     *
     * @param statusDes status description.
     */
    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    /**
     * The request code comes back with the activity result so the caller can match it. When no
     * Intent is present, the activity is never called.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
        if (hasResolution()) {
            activity.startActivityForResult(mIntent, requestCode);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusCode);
        dest.writeString(this.statusDes);
        // Passes the caller's flags on to the nested Intent.
        dest.writeParcelable(this.mIntent, flags);
    }
}
