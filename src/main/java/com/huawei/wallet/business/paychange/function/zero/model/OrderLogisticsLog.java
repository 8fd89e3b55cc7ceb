/*
 * Parcelable holding one logistics log line: seven string fields and one int field. The Parcel
 * constructor and writeToParcel handle the fields in the same fixed sequence, and the getters and
 * setters read and assign the fields directly, with no checks.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OrderLogisticsLog implements Parcelable {
    public static final Creator<OrderLogisticsLog> CREATOR = new Creator<OrderLogisticsLog>() {
        @Override
        public OrderLogisticsLog createFromParcel(Parcel source) {
            return new OrderLogisticsLog(source);
        }

        @Override
        public OrderLogisticsLog[] newArray(int size) {
            return new OrderLogisticsLog[size];
        }
    };
    /**
     * Stored and parcelled as an int through readInt and writeInt; it is the only non-string
     * field.
     */
    private int isSign;
    private String logDescription;
    private String logNo;
    private String logPosition;
    private String logTime;
    private String logisticsName;
    private String logisticsNumbers;
    private String signTime;

    /**
     * Reads logisticsNumbers, logisticsName, logNo, logTime, logPosition, logDescription, isSign
     * and signTime, matching writeToParcel. isSign is the seventh value and the only readInt, so
     * moving it on one side only would misread it and every field after it.
     */
    public OrderLogisticsLog(Parcel in) {
        logisticsNumbers = in.readString();
        logisticsName = in.readString();
        logNo = in.readString();
        logTime = in.readString();
        logPosition = in.readString();
        logDescription = in.readString();
        isSign = in.readInt();
        signTime = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getIsSign() {
        return this.isSign;
    }

    public String getLogDescription() {
        return this.logDescription;
    }

    public String getLogNo() {
        return this.logNo;
    }

    public String getLogPosition() {
        return this.logPosition;
    }

    public String getLogTime() {
        return this.logTime;
    }

    public String getLogisticsName() {
        return this.logisticsName;
    }

    public String getLogisticsNumbers() {
        return this.logisticsNumbers;
    }

    public String getSignTime() {
        return this.signTime;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setLogDescription(String logDescription) {
        this.logDescription = logDescription;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public void setLogPosition(String logPosition) {
        this.logPosition = logPosition;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public void setLogisticsNumbers(String logisticsNumbers) {
        this.logisticsNumbers = logisticsNumbers;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * Must write the fields in exactly the sequence the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logisticsNumbers);
        dest.writeString(this.logisticsName);
        dest.writeString(this.logNo);
        dest.writeString(this.logTime);
        dest.writeString(this.logPosition);
        dest.writeString(this.logDescription);
        dest.writeInt(this.isSign);
        dest.writeString(this.signTime);
    }
}
