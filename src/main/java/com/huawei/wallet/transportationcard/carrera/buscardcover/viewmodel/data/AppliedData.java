/*
 * Observable, parcelable holder for one applied entry: a user product id, a user product name and
 * an applied flag. Each value sits in an androidx observable wrapper; setters write the wrapper
 * and then raise the matching BR id so bound layouts re-read the @Bindable getter. The Parcel
 * constructor and writeToParcel move the three wrappers themselves, in the same order, so the
 * object can be passed between components.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 *  已申请的数据
 *
 */
public class AppliedData extends BaseObservable implements Parcelable {

    /**
     * Used by Android to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<AppliedData> CREATOR = new Creator<AppliedData>() {
        /**
         * 获取  AppliedData对象
         * @param in     parcel
         * @return   AppliedData对象
         */
        @Override
        public AppliedData createFromParcel(Parcel in) {
            return new AppliedData(in);
        }

        /**
         * 创建数组对象
         * @param size   数组大小
         * @return  数组对象
         */
        @Override
        public AppliedData[] newArray(int size) {
            return new AppliedData[size];
        }
    };

    @Bindable
    public String getUserProductId() {
        return userProductId.get();
    }

    /**
     * 赋值  userProductId
     * @param userProductId  用户产品标识
     */
    public void setUserProductId(String userProductId) {
        this.userProductId.set(userProductId);
        // Without this notification a layout bound to getUserProductId would keep showing the old
        // value, because the inner ObservableField change is not reported through this
        // BaseObservable.
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.userProductId);
    }

    @Bindable
    public String getUserProductName() {
        return userProductName.get();
    }

    /**
     * 赋值  userProductName
     * @param userProductName  userProductName
     */
    public void setUserProductName(String userProductName) {
        this.userProductName.set(userProductName);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.userProductName);
    }

    @Bindable
    public boolean getIsApplied() {
        return isApplied.get();
    }

    /**
     * 赋值  isApplied
     * @param isApplied  已申请
     */
    public void setIsApplied(boolean isApplied) {
        this.isApplied.set(isApplied);
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.isApplied);
    }

    private ObservableField<String> userProductId = new ObservableField();

    private ObservableField<String> userProductName = new ObservableField();

    /**
     * Defaults to false, so a freshly constructed object reports not applied until setIsApplied is
     * called.
     */
    private ObservableBoolean isApplied = new ObservableBoolean(false);

    public AppliedData() {
    }

    /**
     *  构造方法
     * @param in parcel
     */
    protected AppliedData(Parcel in) {
        // Reads must follow the exact write order in writeToParcel: id, name, then the applied
        // flag; a different order would cast the wrong value.
        userProductId = (ObservableField<String>) in.readSerializable();
        userProductName = (ObservableField<String>) in.readSerializable();
        isApplied = in.readParcelable(ObservableBoolean.class.getClassLoader());
    }

    /**
     *  写入parcel
     * @param dest      parcel
     * @param flags     标记
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(userProductId);
        dest.writeSerializable(userProductName);
        dest.writeParcelable(isApplied, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
