/*
 * Carries the server's answer to a token1 QR apply request and moves it between Android components
 * as a Parcelable. The OTP flag, token id, bind token and three result lists sit beside the
 * response type and three code fields inherited from BlockExpResponse. writeToParcel,
 * readFromParcel and the Parcel constructor all walk the same ten values in the same order.
 * Adding, removing or reordering a field therefore means changing all three together, or later
 * values are read from the wrong slots.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class Token1QRApplyResponse extends BlockExpResponse implements Parcelable {
    /**
     * Kept as the String received; nothing in this class interprets its value.
     */
    private String needOtp;
    private String tokenId;
    private List<BindCardResult> successBindList;
    private List<BindCardResult> failedBindList;
    private List<CardApplyInfo> deletedCardList;
    private String bindToken;

    public String getNeedOtp() {
        return needOtp;
    }

    public String getTokenId() {
        return tokenId;
    }

    public List<BindCardResult> getSuccessBindList() {
        return successBindList;
    }

    public List<BindCardResult> getFailedBindList() {
        return failedBindList;
    }

    public List<CardApplyInfo> getDeletedCardList() {
        return this.deletedCardList;
    }

    public String getBindToken() {
        return bindToken;
    }

    public void setNeedOtp(String needOtp) {
        this.needOtp = needOtp;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setSuccessBindList(List<BindCardResult> successBindList) {
        this.successBindList = successBindList;
    }

    public void setFailedBindList(List<BindCardResult> failedBindList) {
        this.failedBindList = failedBindList;
    }

    public void setDeletedCardList(List<CardApplyInfo> deletedCardList) {
        this.deletedCardList = deletedCardList;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Own fields go first and the four inherited response fields last; both readers below
        // depend on this exact order.
        dest.writeString(this.needOtp);
        dest.writeString(this.tokenId);
        // writeList writes each element through Parcel.writeValue, so BindCardResult and
        // CardApplyInfo elements must be types the parcel can write, such as Parcelables.
        dest.writeList(this.successBindList);
        dest.writeList(this.failedBindList);
        dest.writeList(this.deletedCardList);
        dest.writeString(this.bindToken);
        dest.writeString(this.responseType);
        dest.writeInt(this.returnCode);
        dest.writeInt(this.resultCode);
        dest.writeInt(this.originResultCode);
    }

    public Token1QRApplyResponse() {
    }

    /**
     * Refills this existing instance from a parcel, replacing every field; it mirrors the Parcel
     * constructor step for step and must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.needOtp = in.readString();
        this.tokenId = in.readString();
        // A new list is created first because readList adds into the list it is given rather than
        // returning one; the class loader lets the parcel rebuild the BindCardResult elements.
        this.successBindList = new ArrayList();
        in.readList(this.successBindList, BindCardResult.class.getClassLoader());
        this.failedBindList = new ArrayList();
        in.readList(this.failedBindList, BindCardResult.class.getClassLoader());
        this.deletedCardList = new ArrayList();
        in.readList(this.deletedCardList, CardApplyInfo.class.getClassLoader());
        this.bindToken = in.readString();
        this.responseType = in.readString();
        this.returnCode = in.readInt();
        this.resultCode = in.readInt();
        this.originResultCode = in.readInt();
    }

    /**
     * Used by CREATOR to build a fresh instance, reading values in writeToParcel order.
     */
    public Token1QRApplyResponse(Parcel in) {
        this.needOtp = in.readString();
        this.tokenId = in.readString();
        this.successBindList = new ArrayList();
        in.readList(this.successBindList, BindCardResult.class.getClassLoader());
        this.failedBindList = new ArrayList();
        in.readList(this.failedBindList, BindCardResult.class.getClassLoader());
        this.deletedCardList = new ArrayList();
        in.readList(this.deletedCardList, CardApplyInfo.class.getClassLoader());
        this.bindToken = in.readString();
        this.responseType = in.readString();
        this.returnCode = in.readInt();
        this.resultCode = in.readInt();
        this.originResultCode = in.readInt();
    }

    /**
     * Android finds this static field by name to unparcel the type; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Token1QRApplyResponse> CREATOR = new Creator<Token1QRApplyResponse>() {
        @Override
        public Token1QRApplyResponse createFromParcel(Parcel in) {
            return new Token1QRApplyResponse(in);
        }

        @Override
        public Token1QRApplyResponse[] newArray(int size) {
            return new Token1QRApplyResponse[size];
        }
    };
}
