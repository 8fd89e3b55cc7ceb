/*
 * Carries the outcome of a biometric security-enhance exchange as seven strings, passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in the same fixed order, returnCode through signResult. The two must be changed together, or
 * values will land in the wrong fields on the receiving side. fromResponse fills the positional
 * constructor from a request's params and its server response.
 */
package com.huawei.pay.logic.biometric;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestParamsBase;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;

public class BiometricSecurityEnhanceModel implements Parcelable {
    public static final String INTENT_FLAG_NAME = "BIOMETRIC_INTENT_FLAG";

    /**
     * Rebuilds a model through the Parcel constructor; newArray returns an array of nulls for the
     * framework to fill.
     */
    public static final Creator<BiometricSecurityEnhanceModel> CREATOR = new Creator<BiometricSecurityEnhanceModel>() {
        @Override // android.os.Parcelable.Creator
        public BiometricSecurityEnhanceModel createFromParcel(Parcel in) {
            return new BiometricSecurityEnhanceModel(in);
        }

        @Override // android.os.Parcelable.Creator
        public BiometricSecurityEnhanceModel[] newArray(int size) {
            return new BiometricSecurityEnhanceModel[size];
        }
    };

    public String accountId;

    public String biometricIds;

    public String fpId;

    public String fpList;

    public String nonce;

    public String returnCode;

    public String signResult;

    /**
     * Positional: each argument goes into the field of the same position, which is also the order
     * the parcel uses.
     */
    public BiometricSecurityEnhanceModel(String returnCode, String accountId, String nonce, String fpList,
        String fpId, String biometricIds, String signResult) {
        this.returnCode = returnCode;
        this.accountId = accountId;
        this.nonce = nonce;
        this.fpList = fpList;
        this.fpId = fpId;
        this.biometricIds = biometricIds;
        this.signResult = signResult;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null string written there reads back as
     * null.
     */
    public BiometricSecurityEnhanceModel(Parcel in) {
        this.returnCode = in.readString();
        this.accountId = in.readString();
        this.nonce = in.readString();
        this.fpList = in.readString();
        this.fpId = in.readString();
        this.biometricIds = in.readString();
        this.signResult = in.readString();
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getBiometricIds() {
        return this.biometricIds;
    }

    public String getFpId() {
        return this.fpId;
    }

    /**
     * Returns 0 because the model holds only strings and no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getFpList() {
        return this.fpList;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getSignResult() {
        return this.signResult;
    }

    public String getNonce() {
        return this.nonce;
    }

    /**
     * The account id comes from paramsBase.getPrimaryParam(); the remaining constructor arguments
     * come from the response and the params.
     */
    public static BiometricSecurityEnhanceModel fromResponse(SecurityEnhanceRequestParamsBase paramsBase,
        SecurityEnhanceRequestResponseBase response) {
        String accountId = paramsBase.getPrimaryParam();
        return new BiometricSecurityEnhanceModel(response.getReturnCode(), accountId, response.getTime(),
            paramsBase.getNonce(), response.getFpList(), response.getFpId(), response.getSign());
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.returnCode);
        dest.writeString(this.accountId);
        dest.writeString(this.nonce);
        dest.writeString(this.fpList);
        dest.writeString(this.fpId);
        dest.writeString(this.biometricIds);
        dest.writeString(this.signResult);
    }
}
