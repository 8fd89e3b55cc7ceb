package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of one TSM request, as the caller sent them in a Parcel. */
public class ApplyCardToVendorPayForCommonRequestParams extends RequestParams {

    private String mCardType;
    private String mPanHash;
    private String mIssuerId;
    private boolean mIssuerNtcStatus;
    private String mCardInfo;
    private boolean mSupportQr;
    private String mApplyType;

    public ApplyCardToVendorPayForCommonRequestParams() {
    }

    public ApplyCardToVendorPayForCommonRequestParams(Parcel parcel) {
        super(parcel);
        mCardType = parcel.readString();
        mPanHash = parcel.readString();
        mIssuerId = parcel.readString();
        mIssuerNtcStatus = parcel.readInt() != 0;
        mCardInfo = parcel.readString();
        mSupportQr = parcel.readInt() != 0;
        mApplyType = parcel.readString();
    }

    public static final Parcelable.Creator<ApplyCardToVendorPayForCommonRequestParams> CREATOR = new Parcelable.Creator<ApplyCardToVendorPayForCommonRequestParams>() {
        @Override
        public ApplyCardToVendorPayForCommonRequestParams createFromParcel(Parcel parcel) {
            return new ApplyCardToVendorPayForCommonRequestParams(parcel);
        }

        @Override
        public ApplyCardToVendorPayForCommonRequestParams[] newArray(int size) {
            return new ApplyCardToVendorPayForCommonRequestParams[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mCardType);
        parcel.writeString(mPanHash);
        parcel.writeString(mIssuerId);
        parcel.writeInt(mIssuerNtcStatus ? 1 : 0);
        parcel.writeString(mCardInfo);
        parcel.writeInt(mSupportQr ? 1 : 0);
        parcel.writeString(mApplyType);
    }

    public String getCardType() {
        return mCardType;
    }

    public String getPanHash() {
        return mPanHash;
    }

    public String getIssuerId() {
        return mIssuerId;
    }

    public boolean isIssuerNtcStatus() {
        return mIssuerNtcStatus;
    }

    public String getCardInfo() {
        return mCardInfo;
    }

    public boolean isSupportQr() {
        return mSupportQr;
    }

    public String getApplyType() {
        return mApplyType;
    }
}
