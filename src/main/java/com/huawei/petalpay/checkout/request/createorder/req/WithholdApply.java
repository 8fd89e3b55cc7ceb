/*
 * Holds the withholding-agreement signing details as four strings: the notification address for
 * signing results, the authorization template number, the version and the merchant signing number.
 * It parcels them in a fixed order. Its only constructor takes a Parcel, so instances come from a
 * Parcel, usually through CREATOR, and setters can change fields afterward.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签约协议Dto
 */
public class WithholdApply implements Parcelable {
    /**
     * 协议签约结果查询通知地址
     */
    private String contractNotifyUrl;

    /**
     * 协议签约授权模板号
     */
    private String templateNo;

    /**
     * 协议版本号
     */
    private String version;

    /**
     * 商户签约协议号
     */
    private String mercSignNo;

    /**
     * Reads the four strings in the exact order writeToParcel writes them. There is no no-argument
     * constructor, so any code building a fresh instance must supply a Parcel.
     */
    public WithholdApply(Parcel in) {
        contractNotifyUrl = in.readString();
        templateNo = in.readString();
        version = in.readString();
        mercSignNo = in.readString();
    }

    public static final Creator<WithholdApply> CREATOR = new Creator<WithholdApply>() {
        @Override
        public WithholdApply createFromParcel(Parcel in) {
            return new WithholdApply(in);
        }

        @Override
        public WithholdApply[] newArray(int size) {
            return new WithholdApply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractNotifyUrl);
        dest.writeString(templateNo);
        dest.writeString(version);
        dest.writeString(mercSignNo);
    }

    public String getContractNotifyUrl() {
        return contractNotifyUrl;
    }

    public String getMercSignNo() {
        return mercSignNo;
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public String getVersion() {
        return version;
    }

    public void setContractNotifyUrl(String contractNotifyUrl) {
        this.contractNotifyUrl = contractNotifyUrl;
    }

    public void setMercSignNo(String mercSignNo) {
        this.mercSignNo = mercSignNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
