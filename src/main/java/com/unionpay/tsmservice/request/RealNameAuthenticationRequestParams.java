package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class RealNameAuthenticationRequestParams extends RequestParams {

    private String mUserId;
    private String mMerchantId;
    private String mWalletPhoneNo;
    private String mSimNum;
    private String mSimPhoneNo;
    private String mSimPhoneNo2;
    private String mRootFlag;
    private String mSessionId;
    private String mScene;
    private String mUserName;
    private String mIDCard;

    public RealNameAuthenticationRequestParams() {
    }

    public RealNameAuthenticationRequestParams(Parcel parcel) {
        super(parcel);
        mUserId = parcel.readString();
        mMerchantId = parcel.readString();
        mWalletPhoneNo = parcel.readString();
        mSimNum = parcel.readString();
        mSimPhoneNo = parcel.readString();
        mSimPhoneNo2 = parcel.readString();
        mRootFlag = parcel.readString();
        mSessionId = parcel.readString();
        mScene = parcel.readString();
        mUserName = parcel.readString();
        mIDCard = parcel.readString();
    }

    public static final Parcelable.Creator<RealNameAuthenticationRequestParams> CREATOR = new Parcelable.Creator<RealNameAuthenticationRequestParams>() {
        @Override
        public RealNameAuthenticationRequestParams createFromParcel(Parcel parcel) {
            return new RealNameAuthenticationRequestParams(parcel);
        }

        @Override
        public RealNameAuthenticationRequestParams[] newArray(int size) {
            return new RealNameAuthenticationRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mUserId);
        parcel.writeString(mMerchantId);
        parcel.writeString(mWalletPhoneNo);
        parcel.writeString(mSimNum);
        parcel.writeString(mSimPhoneNo);
        parcel.writeString(mSimPhoneNo2);
        parcel.writeString(mRootFlag);
        parcel.writeString(mSessionId);
        parcel.writeString(mScene);
        parcel.writeString(mUserName);
        parcel.writeString(mIDCard);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getWalletPhoneNo() {
        return mWalletPhoneNo;
    }

    public String getSimNum() {
        return mSimNum;
    }

    public String getSimPhoneNo() {
        return mSimPhoneNo;
    }

    public String getSimPhoneNo2() {
        return mSimPhoneNo2;
    }

    public String getRootFlag() {
        return mRootFlag;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getScene() {
        return mScene;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getIDCard() {
        return mIDCard;
    }
}
