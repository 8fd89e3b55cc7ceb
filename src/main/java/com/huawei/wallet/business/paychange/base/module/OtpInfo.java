/*
 * Holds the state of one one-time code: the code and message ids and send date from the server,
 * plus the value the user types. readDataFromResponse fills the three server fields from a
 * GetCodeResponse and logs a tagged line for each that is empty, while otpValue is set only
 * through setOtpValue or copied in by deepCopy. deepCopy overwrites all four fields from another
 * instance. Parceling writes and reads the same four strings in one fixed order.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

/**
 * short message service info
 *
 */
@KeepNotProguard
public class OtpInfo implements Parcelable {
    /**
     * Android finds this public static field by the name CREATOR when it rebuilds OtpInfo objects
     * from a Parcel.
     */
    public static final Creator<OtpInfo> CREATOR = new Creator<OtpInfo>() {
        @Override
        public OtpInfo[] newArray(int size) {
            return new OtpInfo[size];
        }

        @Override
        public OtpInfo createFromParcel(Parcel parcel) {
            return new OtpInfo(parcel);
        }
    };

    private static final String TAG = OtpInfo.class.getSimpleName();

    // code flow ID
    private String codeId;

    // code message ID
    private String msgId;

    // code send date
    private String sendDate;

    // code input value
    private String otpValue;

    /**
     * Reads codeId, msgId, sendDate and otpValue in that order, matching writeToParcel.
     */
    public OtpInfo(Parcel parcel) {
        codeId = parcel.readString();
        msgId = parcel.readString();
        sendDate = parcel.readString();
        otpValue = parcel.readString();
    }

    public OtpInfo() {

    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(codeId);
        parcel.writeString(msgId);
        parcel.writeString(sendDate);
        parcel.writeString(otpValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @param otpInfo otpInfo
     */
    public void deepCopy(@Nullable OtpInfo otpInfo) {
        // A null source leaves every field of this object unchanged.
        if (otpInfo == null) {
            return;
        }
        // All four fields are overwritten, including otpValue, even when the source holds null in
        // them. The strings are immutable, so the two objects share no state that either can
        // change.
        codeId = otpInfo.codeId;
        msgId = otpInfo.msgId;
        sendDate = otpInfo.sendDate;
        otpValue = otpInfo.otpValue;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getOtpValue() {
        return otpValue;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * readDataFromResponse
     *
     * @param getCodeBackResp getCodeBackResp
     * @param funCode         funCode
     */
    public void readDataFromResponse(GetCodeResponse getCodeBackResp, String funCode) {

        // getCodeBackResp must not be null. Empty or missing values are still assigned and only
        // logged, and otpValue keeps whatever it held before.
        codeId = getCodeBackResp.getCodeId();
        msgId = getCodeBackResp.getMsgId();
        sendDate = getCodeBackResp.getSendDate();

        if (StringUtil.isEmpty(codeId)) {
            // The log key is funCode plus a fixed suffix, so funCode "X" with no code id logs
            // "X_NoCodeId".
            LogPayChange.info(TAG, funCode + "_NoCodeId", false);
        }
        if (StringUtil.isEmpty(msgId)) {
            LogPayChange.info(TAG, funCode + "_NoMsgId", false);
        }
        if (StringUtil.isEmpty(sendDate)) {
            LogPayChange.info(TAG, funCode + "_NoSendDate", false);
        }
    }
}
