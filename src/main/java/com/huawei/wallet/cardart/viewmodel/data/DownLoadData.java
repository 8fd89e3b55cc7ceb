/*
 * Bindable state of a download button: progress, a status code and the button label, each in an
 * observable holder. setStatus is the main entry point: it stores the code, derives the label from
 * it and notifies bound views. setButtonText lets a caller replace only the label. The Parcel
 * constructor reads the holders in writeToParcel's order.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class DownLoadData extends BaseObservable implements Parcelable {

    public static final Creator<DownLoadData> CREATOR = new Creator<DownLoadData>() {
        @Override
        public DownLoadData createFromParcel(Parcel in) {
            return new DownLoadData(in);
        }

        @Override
        public DownLoadData[] newArray(int size) {
            return new DownLoadData[size];
        }
    };

    /**
     * The initial label is read through the application context held by a shared singleton. That
     * context must therefore exist before any instance is built, including the no-argument one.
     */
    public ObservableField<String> buttonText = new ObservableField<>(
            BaseCommonContext.getInstance().getContext().getString(R.string.traffic_cover_button_download));

    public ObservableInt progress = new ObservableInt();

    public ObservableInt status = new ObservableInt(0);

    public DownLoadData() {
    }

    public DownLoadData(Parcel in) {
        buttonText = (ObservableField< String >) in.readSerializable();
        progress = in.readParcelable(ObservableInt.class.getClassLoader());
        status = in.readParcelable(ObservableInt.class.getClassLoader());
    }

    @Bindable
    public int getProgress() {
        return progress.get();
    }

    public void setProgress(int progress) {
        this.progress.set(progress);
        notifyPropertyChanged(BR.B);
    }

    @Bindable
    public int getStatus() {
        return status.get();
    }

    public void setStatus(int status) {
        // Label mapping: 0 gives the download text, 4 an empty label, 2 the used text, 99 the
        // invalid text, and any other code the apply text. For example, status 3 shows the apply
        // label. A label set earlier through setButtonText is replaced on every call.
        this.status.set(status);
        if (status == 0) {
            buttonText.set(BaseCommonContext.getInstance().getContext().getString(R.string.traffic_cover_button_download));
        } else if (status == 4) {
            buttonText.set("");
        } else if (status == 2) {
            buttonText.set(BaseCommonContext.getInstance().getContext().getString(R.string.transportation_traffic_cover_button_used));
        } else if (status == 99) {
            buttonText.set(BaseCommonContext.getInstance().getContext().getString(R.string.transportation_traffic_cover_invalid));
        } else {
            buttonText.set(BaseCommonContext.getInstance().getContext().getString(R.string.traffic_cover_button_apply));

        }
        notifyPropertyChanged(BR.H);
        notifyPropertyChanged(BR.I);
    }

    @Bindable
    public String getButtonText() {
        return buttonText.get();
    }

    public void setButtonText(String buttonText) {
        this.buttonText.set(buttonText);
        notifyPropertyChanged(BR.I);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(buttonText);
        dest.writeParcelable(progress, flags);
        dest.writeParcelable(status, flags);
    }
}
