/*
 * Bindable state made of a boolean flag, a text and a description, each held in an observable
 * holder. Each setter updates its holder and then tells data-binding listeners about that single
 * property, so views bound through the getters refresh. The object can travel in a Parcel: the two
 * text holders are written as serializable objects and the flag as a parcelable. The Parcel
 * constructor reads them back in that same order.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.huawei.wallet.cardart.BR;

public class AppliedData extends BaseObservable implements Parcelable {

    public static final Creator<AppliedData> CREATOR = new Creator<AppliedData>() {
        @Override
        public AppliedData createFromParcel(Parcel in) {
            return new AppliedData(in);
        }

        @Override
        public AppliedData[] newArray(int size) {
            return new AppliedData[size];
        }
    };

    public ObservableField<String> appliedText = new ObservableField<>();

    public ObservableField<String> appliedDesc = new ObservableField<>();

    public ObservableBoolean applied = new ObservableBoolean(false);

    public AppliedData() {
    }

    public AppliedData(Parcel in) {
        // The read order must match writeToParcel exactly: text, then description, then flag.
        appliedText = (ObservableField< String >) in.readSerializable();
        appliedDesc = (ObservableField< String >) in.readSerializable();
        applied = in.readParcelable(ObservableBoolean.class.getClassLoader());
    }

    @Bindable
    public boolean isApplied() {
        return applied.get();
    }

    public void setApplied(boolean isApplied) {
        applied.set(isApplied);
        notifyPropertyChanged(BR.k);
    }

    @Bindable
    public String getAppliedText() {
        return appliedText.get();
    }

    public void setAppliedText(String text) {
        appliedText.set(text);
        notifyPropertyChanged(BR.O);
    }

    @Bindable
    public String getAppliedDesc() {
        return appliedDesc.get();
    }

    public void setAppliedDesc(String text) {
        appliedDesc.set(text);
        notifyPropertyChanged(BR.P);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(appliedText);
        dest.writeSerializable(appliedDesc);
        dest.writeParcelable(applied, flags);
    }
}
