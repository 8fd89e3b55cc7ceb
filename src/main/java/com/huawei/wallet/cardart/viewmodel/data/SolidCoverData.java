/*
 * Holds tab option labels plus a flag that is set when fewer than two options were given. The list
 * always begins with a localized "all" entry read from resources, followed by the given options.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * 实体卡壁纸场景Tab数据
 *
 */
public class SolidCoverData extends BaseMvvmData {
    public final ObservableArrayList<String> options = new ObservableArrayList<>();

    public final ObservableBoolean singleOption = new ObservableBoolean(false);

    /**
     * 更新Tab选项信息
     *
     * @param options 数据
     */
    public void updateOptions(List<String> options) {
        // Clearing first makes each call replace the options rather than append to them.
        this.options.clear();
        // The flag is computed from the input list, not the final one: one given option produces
        // two tabs but sets singleOption true.
        singleOption.set(options.size() < 2);
        this.options.add(BaseCommonContext.getInstance().getContext().getString(R.string.transportation_cover_all));
        this.options.addAll(options);
        notifyPropertyChanged(BR.w);
        notifyPropertyChanged(BR.o);
    }

    @Bindable
    public boolean isSingleOption() {
        return singleOption.get();
    }

    @Bindable
    public List<String> getOptions() {
        return options;
    }
}
