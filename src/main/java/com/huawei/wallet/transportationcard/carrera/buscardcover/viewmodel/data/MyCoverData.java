/*
 * Bindable cover list data whose empty2 property reports whether the held list is empty.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

import java.util.List;

public class MyCoverData extends BaseMvvmData {

    /**
     * Starts as true and is overwritten on every isEmpty2 read.
     */
    private ObservableBoolean emptyState = new ObservableBoolean(true);

    @Bindable
    public boolean isEmpty2() {
        // Recomputed from the current data on every read, so getLiveData() must not return null.
        emptyState.set(getLiveData().isEmpty());
        return emptyState.get();
    }

    public void setData(List list) {
        addData(list);
        // Fires the empty2 change after adding, so bound views re-read isEmpty2 and see the new
        // state.
        notifyPropertyChanged(BR.empty2);
    }
}
