/*
 * Observable, parcelable state for a cover list item's action button: a numeric status, the button
 * text derived from it and the item's list position. setStatus is the main entry: it stores the
 * status, picks the localized label for it from the application context and notifies both the
 * status and text bindings. The default text is resolved when the object is created, so the shared
 * BaseCommonContext must already hold an application context.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;

/**
 * DownLoadData  数据
 *
 */
public class DownLoadData extends BaseObservable implements Parcelable {

    public static final Creator<DownLoadData> CREATOR = new Creator<DownLoadData>() {
        /**
         * 获取  DownLoadData对象
         * @param in       parcel
         * @return   DownLoadData对象
         */
        @Override
        public DownLoadData createFromParcel(Parcel in) {
            return new DownLoadData(in);
        }

        /**
         * 创建数组对象
         * @param size     数组大小
         * @return   数组对象
         */
        @Override
        public DownLoadData[] newArray(int size) {
            return new DownLoadData[size];
        }
    };

    @Bindable
    public int getStatus() {
        return status.get();
    }

    /**
     * 赋值  status
     * @param status    卡面列表item的状态
     */
    public void setStatus(int status) {
        this.status.set(status);
        // Status mapping: 0 gives the download label, 4 an empty label, 2 the used label, 99 the
        // invalid label; any other value, such as 1 or 3, falls through to the apply label.
        if (status == 0) {
            text.set(BaseCommonContext.getInstance().
                getApplicationContext().getString(R.string.traffic_cover_button_download));
        } else if (status == 4) {
            text.set("");
        } else if (status == 2) {
            text.set(BaseCommonContext.getInstance().
                    getApplicationContext().getString(R.string.transportation_traffic_cover_button_used));
        } else if (status == 99) {
            text.set(BaseCommonContext.getInstance().
                    getApplicationContext().getString(R.string.transportation_traffic_cover_invalid));
        } else {
            text.set(BaseCommonContext.getInstance().
                    getApplicationContext().getString(R.string.traffic_cover_button_apply));
        }
        // Both ids are raised because text changes as a side effect; a layout bound only to text
        // would otherwise not refresh.
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.status);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.text);
    }

    @Bindable
    public String getText() {
        return text.get();
    }

    /**
     * 赋值  text
     * @param text  text
     */
    public void setText(String text) {
        // setText overrides the label without touching status, so a later setStatus call replaces
        // it again.
        this.text.set(text);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.text);
    }

    @Bindable
    public int getPosition() {
        return position.get();
    }

    /**
     * 赋值  position
     * @param position  被点击元素在当前列表对象中的位置
     */
    public void setPosition(int position) {
        this.position.set(position);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.position);
    }

    /**
     * The initial label matches status 0, keeping the two fields consistent before setStatus is
     * ever called.
     */
    private ObservableField<String> text = new ObservableField<>(BaseCommonContext.getInstance().
            getApplicationContext().getString(R.string.traffic_cover_button_download));

    private ObservableInt position = new ObservableInt();

    private ObservableInt status = new ObservableInt(0);

    public DownLoadData() {
    }

    /**
     *  构造方法
     * @param in       parcel
     */
    protected DownLoadData(Parcel in) {
        // Reads mirror writeToParcel exactly: text, position, status. The text is restored as
        // stored and is not recomputed from status.
        text = (ObservableField<String>) in.readSerializable();
        position = in.readParcelable(ObservableInt.class.getClassLoader());
        status = in.readParcelable(ObservableInt.class.getClassLoader());
    }

    /**
     *  写入parcel
     * @param dest       parcel
     * @param flags      标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(text);
        dest.writeParcelable(position, flags);
        dest.writeParcelable(status, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
