/*
 * Holds one result summary of four integers (a status plus total, succeeded and failed counts) and
 * moves it across Android process boundaries as a Parcelable. writeToParcel writes the fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR routes
 * unparcelling through that constructor. The no-argument constructor leaves every count at zero
 * until the setters fill them in.
 */
package com.huawei.wallet.oobe.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OOBEResultEntity implements Parcelable {
    private int status;

    private int sumCount;

    private int successCount;

    private int failedCount;

    public static final Creator<OOBEResultEntity> CREATOR = new Creator<OOBEResultEntity>() {
        @Override
        public OOBEResultEntity createFromParcel(Parcel source) {
            return new OOBEResultEntity(source);
        }

        @Override
        public OOBEResultEntity[] newArray(int size) {
            return new OOBEResultEntity[size];
        }
    };

    public OOBEResultEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (status, sumCount, successCount,
     * failedCount); reordering either side without the other silently swaps values, for example a
     * written status 1 and sumCount 5 would come back as status 5 and sumCount 1.
     */
    public OOBEResultEntity(Parcel in) {
        this.status = in.readInt();
        this.sumCount = in.readInt();
        this.successCount = in.readInt();
        this.failedCount = in.readInt();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }



    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.sumCount);
        dest.writeInt(this.successCount);
        dest.writeInt(this.failedCount);
    }
}
