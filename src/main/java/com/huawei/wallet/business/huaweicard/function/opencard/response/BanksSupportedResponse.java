/*
 * Holds the supported-bank list returned by the server and lets it be passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel carry only the bankInfos
 * list, with each element marshalled through BankInfo.CREATOR, so the two methods must stay
 * symmetric.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 支持银行列表完整出参
 */
@KeepNotProguard
public class BanksSupportedResponse extends HuaweiCardBaseResponse implements Parcelable
{
    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate arrays of them
     * during unmarshalling.
     */
    public static final Creator<BanksSupportedResponse> CREATOR = new Creator<BanksSupportedResponse>() {
        @Override
        public BanksSupportedResponse createFromParcel(Parcel source) {
            return new BanksSupportedResponse(source);
        }

        @Override
        public BanksSupportedResponse[] newArray(int size) {
            return new BanksSupportedResponse[size];
        }
    };
    private List<BankInfo> bankInfos;

    public BanksSupportedResponse()
    {
    }

    public BanksSupportedResponse(Parcel source)
    {
        super();
        // Reads back exactly what writeToParcel wrote. A null list written on the other side comes
        // back as null, not as an empty list.
        bankInfos = source.createTypedArrayList(BankInfo.CREATOR);
    }

    public List<BankInfo> getBankInfos()
    {
        return bankInfos;
    }

    public void setBankInfos(List<BankInfo> bankInfos)
    {
        this.bankInfos = bankInfos;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(bankInfos);
    }
}
