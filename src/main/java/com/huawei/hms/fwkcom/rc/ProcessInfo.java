/*
 * Carries one process entry through a Parcel: the owning package name, the process name and an int
 * priority. writeToParcel writes the two strings and then the int, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Process info model
 */
public class ProcessInfo implements Parcelable {
    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        /**
         * Function for create ProcessInfo from Parcel
         *
         * @param in  Parcel
         * @return ProcessInfo
         */
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        /**
         * Function for create ProcessInfo array.
         *
         * @param size array size
         * @return ProcessInfo array
         */
        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    private String packageName;

    private String processName;

    /**
     * Holds whatever int was set or read; no range is checked here.
     */
    private int processPriority;

    /**
     * Must read in the same order writeToParcel writes; reading processName first would swap the
     * two strings without any error, since both are plain strings.
     */
    public ProcessInfo(Parcel in) {
        packageName = in.readString();
        processName = in.readString();
        processPriority = in.readInt();
    }

    public ProcessInfo(String packageName, String processName, int processPriority) {
        super();
        this.packageName = packageName;
        this.processName = processName;
        this.processPriority = processPriority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public int getProcessPriority() {
        return processPriority;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessPriority(int processPriority) {
        this.processPriority = processPriority;
    }

    @Override
    public String toString() {
        // For p, q and 5 this gives "packageName=p, processName=q, processPriority=5"; a null name
        // prints as "null".
        return "packageName=" + packageName + ", processName=" + processName + ", processPriority=" + processPriority;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(processName);
        dest.writeInt(processPriority);
    }
}
