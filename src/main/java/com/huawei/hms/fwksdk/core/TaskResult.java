/*
 * Holds the outcome of a task and passes it between processes as a Parcelable. The outcome is a
 * session, package and version, return code, error and extra messages, file and split names, and
 * three reserved strings. Only fileName, splitName and the reserved strings have setters; the
 * constructors fix the other fields. Parceling writes and reads all eleven fields in one fixed
 * order, so a new field has to be added to writeToParcel and to the Parcel constructor together.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskResult implements Parcelable {
    private int retCode;
    private String errMsg;
    private String extraMsg;
    private String sessionId;
    private String fileName;
    private String splitName;
    private String packageName;
    private int versionCode;

    /**
     * No public constructor sets these; they stay null until a setter runs. They are parceled
     * anyway, so both sides always see all three slots.
     */
    private String firstReservedField;
    private String secondReservedField;
    private String thirdReservedField;

    /**
     * Leaves every string null and both ints at 0.
     */
    public TaskResult() {
    }

    /**
     * Short form: fileName, splitName and the reserved fields stay null.
     */
    public TaskResult(String sessionId, String packageName, int version, int retCode, String errMsg, String extraMsg) {
        this.sessionId = sessionId;
        this.packageName = packageName;
        this.versionCode = version;
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.extraMsg = extraMsg;
    }

    /**
     * Same as the short form, but it also records the file and split names.
     */
    public TaskResult(String sessionId, String packageName, int version, int retCode, String errMsg, String extraMsg,
            String fileName, String splitName) {
        this.sessionId = sessionId;
        this.packageName = packageName;
        this.versionCode = version;
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.extraMsg = extraMsg;
        this.fileName = fileName;
        this.splitName = splitName;
    }

    /**
     * The order must match writeToParcel: sessionId, packageName, versionCode, retCode, then the
     * seven remaining strings. Reading an int where a string was written would shift every later
     * field.
     */
    public TaskResult(Parcel in) {
        sessionId = in.readString();
        packageName = in.readString();
        versionCode = in.readInt();
        retCode = in.readInt();
        errMsg = in.readString();
        extraMsg = in.readString();
        fileName = in.readString();
        splitName = in.readString();
        firstReservedField = in.readString();
        secondReservedField = in.readString();
        thirdReservedField = in.readString();
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFirstReservedField() {
        return firstReservedField;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getSecondReservedField() {
        return secondReservedField;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSplitName() {
        return splitName;
    }

    public String getThirdReservedField() {
        return thirdReservedField;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFirstReservedField(String firstReservedField) {
        this.firstReservedField = firstReservedField;
    }

    public void setSecondReservedField(String secondReservedField) {
        this.secondReservedField = secondReservedField;
    }

    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }

    public void setThirdReservedField(String thirdReservedField) {
        this.thirdReservedField = thirdReservedField;
    }

    @Override
    public String toString() {
        // Prints every field, including the reserved ones; a null field shows as the text null.
        return "TaskResult{" + "sessionId='" + sessionId + '\'' + ", packageName='" + packageName + '\''
                + ", versionCode=" + versionCode + '\'' + ", retCode=" + retCode + '\'' + ", errMsg='" + errMsg + '\''
                + ", extraMsg='" + extraMsg + '\'' + ", fileName='" + fileName + '\'' + ", splitName='" + splitName
                + '\'' + ", firstReservedField='" + firstReservedField + '\'' + ", secondReservedField='"
                + secondReservedField + '\'' + ", thirdReservedField='" + thirdReservedField + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeInt(retCode);
        dest.writeString(errMsg);
        dest.writeString(extraMsg);
        dest.writeString(fileName);
        dest.writeString(splitName);
        dest.writeString(firstReservedField);
        dest.writeString(secondReservedField);
        dest.writeString(thirdReservedField);
    }

    public static final Creator<TaskResult> CREATOR = new Creator<TaskResult>() {
        @Override
        public TaskResult createFromParcel(Parcel in) {
            return new TaskResult(in);
        }

        @Override
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };
}
