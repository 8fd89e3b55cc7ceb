/*
 * Top of a three-level OCR configuration: a list of OcrBankBean, each holding a bank identifier
 * and its OcrBankFuncBean entries. Parceling writes only this list. Each element is written with
 * its class name and rebuilt through its own CREATOR.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class OcrBeanNew implements Parcelable {
    public static final Parcelable.Creator<OcrBeanNew> CREATOR = new Parcelable.Creator<OcrBeanNew>() {
        @Override
        public OcrBeanNew createFromParcel(Parcel parcel) {
            return new OcrBeanNew(parcel);
        }

        @Override
        public OcrBeanNew[] newArray(int i) {
            return new OcrBeanNew[i];
        }
    };
    List<OcrBankBean> bankBeanList;

    public OcrBeanNew() {
    }

    public OcrBeanNew(Parcel parcel) {
        // readList fills the list passed in, so the list is created here first. The OcrBankBean
        // class loader is needed to resolve that class for each element.
        this.bankBeanList = new ArrayList();
        parcel.readList(this.bankBeanList, OcrBankBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<OcrBankBean> getBankBeanList() {
        return this.bankBeanList;
    }

    public void setBankBeanList(List<OcrBankBean> bankBeanList) {
        this.bankBeanList = bankBeanList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(this.bankBeanList);
    }
}
