package com.huawei.petalpayomni;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpayomni.checkout.request.queryorder.resp.TransOrderRst;

/**
 * What the pay result page shows and queries: the order result, the parameters of the sign-result
 * query, the promotion result JSON and the trade summary. Handed to the page in its intent.
 */
public class PayResultInfo implements Parcelable {
    public static final Creator<PayResultInfo> CREATOR = new Creator<PayResultInfo>() {
        @Override
        public PayResultInfo createFromParcel(Parcel in) {
            PayResultInfo info = new PayResultInfo();
            info.orderRst = in.readParcelable(TransOrderRst.class.getClassLoader());
            info.queryParams = in.readString();
            info.promotionResult = in.readString();
            info.tradeSummary = in.readString();
            return info;
        }

        @Override
        public PayResultInfo[] newArray(int size) {
            return new PayResultInfo[size];
        }
    };

    public TransOrderRst orderRst;

    public String queryParams;

    public String promotionResult;

    public String tradeSummary;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(orderRst, flags);
        dest.writeString(queryParams);
        dest.writeString(promotionResult);
        dest.writeString(tradeSummary);
    }
}
