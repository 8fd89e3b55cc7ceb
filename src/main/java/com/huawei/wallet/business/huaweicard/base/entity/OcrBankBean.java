/*
 * Groups, under one bank identifier, the list of OcrBankFuncBean entries that describe
 * per-function capture options, and carries them across Parcels. writeToParcel writes bankId first
 * and the list second, and the Parcel constructor must read them in the same order.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class OcrBankBean implements Parcelable {
    public static final Parcelable.Creator<OcrBankBean> CREATOR = new Parcelable.Creator<OcrBankBean>() {
        @Override
        public OcrBankBean createFromParcel(Parcel parcel) {
            return new OcrBankBean(parcel);
        }

        @Override
        public OcrBankBean[] newArray(int i) {
            return new OcrBankBean[i];
        }
    };
    private String bankId;
    private List<OcrBankFuncBean> funcBeanList;

    public OcrBankBean() {
    }

    public OcrBankBean(Parcel parcel) {
        this.bankId = parcel.readString();
        // readList adds into an existing list instead of returning one, so a fresh ArrayList is
        // created first. The OcrBankFuncBean class loader lets the Parcel resolve that class when
        // it rebuilds each element written by writeList.
        this.funcBeanList = new ArrayList();
        parcel.readList(this.funcBeanList, OcrBankFuncBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBankId() {
        return this.bankId;
    }

    public List<OcrBankFuncBean> getFuncBeanList() {
        return this.funcBeanList;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setFuncBeanList(List<OcrBankFuncBean> funcBeanList) {
        this.funcBeanList = funcBeanList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.bankId);
        parcel.writeList(this.funcBeanList);
    }
}
