/*
 * Holds a stock display rule and turns a stock count into four bindable flags: visible, enabled,
 * price shown and in stock. The two rule strings carry Gson serialized names, so they can be
 * filled from JSON, and updateDisplayRules applies them to a count. The invoke mode comes from a
 * shared singleton. When it is 2, the update and the enabled, price and stock getters ignore the
 * rules and use fixed values. The state survives a Parcel round trip through the constructor or
 * readFromParcel, and both read in writeToParcel's order.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;

public class DisplayRuleData extends BaseObservable implements Parcelable {
    public static final Creator<DisplayRuleData> CREATOR = new Creator<DisplayRuleData>() {
        @Override
        public DisplayRuleData createFromParcel(Parcel in) {
            return new DisplayRuleData(in);
        }

        @Override
        public DisplayRuleData[] newArray(int size) {
            return new DisplayRuleData[size];
        }
    };
    /**
     * 判断是否有效的库存数
     *
     * <p>默认为无效库存数:N</p>
     */
    @SerializedName("effect_stock_num")
    private String effectStockNum = "N";

    /**
     * 无效库存时样式
     *
     * <p>默认为display_price 显示价格标签,其他样式说明:</p>
     * <p>invisible:不显示</p>
     * <p>grey_out:显示灰色样式</p>
     * <p>display_price:显示价格</p>
     */
    @SerializedName("when_out_of_stock")
    private String whenOutOfStock = "display_price";

    public ObservableBoolean visible = new ObservableBoolean(true);

    public ObservableBoolean enabled = new ObservableBoolean(true);

    public ObservableBoolean priceVisible = new ObservableBoolean(false);

    public ObservableBoolean inStock = new ObservableBoolean(false);

    public DisplayRuleData() {
    }

    public DisplayRuleData(Parcel in) {
        effectStockNum = in.readString();
        whenOutOfStock = in.readString();
        visible = in.readParcelable(ObservableBoolean.class.getClassLoader());
        enabled = in.readParcelable(ObservableBoolean.class.getClassLoader());
        priceVisible = in.readParcelable(ObservableBoolean.class.getClassLoader());
        inStock = in.readParcelable(ObservableBoolean.class.getClassLoader());
    }

    public String getEffectStockNum() {
        return effectStockNum;
    }

    public void setEffectStockNum(String effectStockNum) {
        this.effectStockNum = effectStockNum;
    }

    public String getWhenOutOfStock() {
        return whenOutOfStock;
    }

    public void setWhenOutOfStock(String whenOutOfStock) {
        this.whenOutOfStock = whenOutOfStock;
    }

    @Bindable
    public boolean isVisible() {
        return visible.get();
    }

    @Bindable
    public boolean isEnabled() {
        // The invoke mode is read on every call, so this result can change even when this object
        // does not.
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            return true;
        }
        return enabled.get();
    }

    @Bindable
    public boolean isPriceVisible() {
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            return false;
        }
        return priceVisible.get();
    }

    @Bindable
    public boolean isInStock() {
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            return true;
        }
        return inStock.get();
    }

    /**
     * Outside invoke mode 2 this method only ever turns visible or enabled off and price
     * visibility on. Styling from an earlier call therefore persists on a reused instance; only
     * inStock is recomputed each time.
     */
    public void updateDisplayRules(int stockNum) {
        if (InvokeParamsManager.getInstance().getInvokeMode() == 2) {
            visible.set(true);
            enabled.set(true);
            priceVisible.set(false);
            inStock.set(true);
        } else if (TextUtils.equals(effectStockNum, "N")) {
            // Only "invisible", "grey_out" and "display_price" change a flag. Any other value
            // leaves the visible, enabled and price flags as they were.
            if (TextUtils.equals(whenOutOfStock, "invisible")) {
                visible.set(false);
            } else if (TextUtils.equals(whenOutOfStock, "grey_out")) {
                enabled.set(false);
            } else if (TextUtils.equals(whenOutOfStock, "display_price")) {
                priceVisible.set(true);
            }
            inStock.set(false);
        } else {
            // A count of zero or below counts as out of stock, except -999999, which is treated as
            // in stock. Example: stockNum 0 with "grey_out" disables the item and sets inStock
            // false. stockNum -999999 changes no styling and sets inStock true.
            if (stockNum <= 0 && stockNum != -999999 && TextUtils.equals(whenOutOfStock, "invisible")) {
                visible.set(false);
            } else if (stockNum <= 0 && stockNum != -999999 && TextUtils.equals(whenOutOfStock, "grey_out")) {
                enabled.set(false);
            } else if (stockNum <= 0 && stockNum != -999999 && TextUtils.equals(whenOutOfStock, "display_price")) {
                priceVisible.set(true);
            }
            inStock.set(stockNum > 0 || stockNum == -999999);
        }
        // Three properties are announced after whichever branch ran, so bound views re-read the
        // getters.
        notifyPropertyChanged(BR.q);
        notifyPropertyChanged(BR.l);
        notifyPropertyChanged(BR.G);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(effectStockNum);
        dest.writeString(whenOutOfStock);
        dest.writeParcelable(visible, flags);
        dest.writeParcelable(enabled, flags);
        dest.writeParcelable(priceVisible, flags);
        dest.writeParcelable(inStock, flags);
    }

    /**
     * Overwrites the state in place, reading fields in the same order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        effectStockNum = in.readString();
        whenOutOfStock = in.readString();
        visible = in.readParcelable(ObservableBoolean.class.getClassLoader());
        enabled = in.readParcelable(ObservableBoolean.class.getClassLoader());
        priceVisible = in.readParcelable(ObservableBoolean.class.getClassLoader());
        inStock = in.readParcelable(ObservableBoolean.class.getClassLoader());
    }
}
