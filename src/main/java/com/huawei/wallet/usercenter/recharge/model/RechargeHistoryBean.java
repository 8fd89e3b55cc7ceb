/*
 * Describes one past recharge target, a phone number with its user name and carrier. It can be
 * passed between Android components through a Parcel and formatted for display.
 */
package com.huawei.wallet.usercenter.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.utils.StringUtil;

public class RechargeHistoryBean implements Parcelable {
    /**
     * CREATOR rebuilds beans through the Parcel constructor, as the Parcelable contract requires.
     */
    public static final Creator<RechargeHistoryBean> CREATOR = new Creator<RechargeHistoryBean>() {
        @Override
        public RechargeHistoryBean createFromParcel(Parcel source) {
            return new RechargeHistoryBean(source);
        }

        @Override
        public RechargeHistoryBean[] newArray(int size) {
            return new RechargeHistoryBean[size];
        }
    };
    private String phoneCarrier;
    private String phoneNum;
    private String phoneUserName;

    public RechargeHistoryBean() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing either order would
     * swap fields on the receiving side.
     */
    public RechargeHistoryBean(Parcel in) {
        this.phoneNum = in.readString();
        this.phoneUserName = in.readString();
        this.phoneCarrier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a line of the shortened user name followed by the carrier in parentheses, so
     * "ABCDEFGHIJ" and "X" give "ABCDEFGH... (X)". When one part is empty, only the other is
     * returned, and that may be null or empty.
     */
    public String getContext() {
        String userName = getFormatUserName();
        if (StringUtil.isNullOrEmpty(this.phoneCarrier)) {
            return userName;
        }
        if (StringUtil.isNullOrEmpty(userName)) {
            return this.phoneCarrier;
        }
        StringBuilder stringBuilder = new StringBuilder(64);
        stringBuilder.append(userName).append(" (").append(this.phoneCarrier).append(")");
        return stringBuilder.toString();
    }

    public String getFormatPhoneNumber() {
        return RechargeCenterDataUtil.formatCardNumber(this.phoneNum);
    }

    public String getPhoneCarrier() {
        return this.phoneCarrier;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public String getPhoneUserName() {
        return this.phoneUserName;
    }

    public void setPhoneCarrier(String phoneCarrier) {
        this.phoneCarrier = phoneCarrier;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneUserName(String phoneUserName) {
        this.phoneUserName = phoneUserName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phoneNum);
        dest.writeString(this.phoneUserName);
        dest.writeString(this.phoneCarrier);
    }

    /**
     * Names longer than eight characters are cut to their first eight plus "..."; shorter names,
     * and those StringUtil.isEmptyWithTrim treats as empty, pass through unchanged.
     */
    private String getFormatUserName() {
        if (StringUtil.isEmptyWithTrim(this.phoneUserName, true) || this.phoneUserName.length() <= 8) {
            return this.phoneUserName;
        }
        return this.phoneUserName.substring(0, 8) + "...";
    }
}
