/*
 * Observable state for a list screen: the items plus refresh, loading and empty flags, each
 * exposed as a bindable property. Each setter updates the underlying observable and then notifies
 * the matching BR field so bound layouts re-read it. setItems and addItems both recompute empty.
 */
package com.huawei.wallet.cardart.mvvm;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.huawei.wallet.cardart.BR;

import java.util.List;

public class BaseMvvmData<VD> extends BaseObservable {

    public final ObservableBoolean loadingState;

    public final ObservableArrayList<VD> items = new ObservableArrayList();

    public final ObservableBoolean refreshState;

    public ObservableBoolean empty = new ObservableBoolean(false);


    @Bindable
    public List<VD> getItems() {
        return this.items;
    }

    @Bindable
    public ObservableBoolean getRefreshState() {
        return this.refreshState;
    }

    @Bindable
    public ObservableBoolean getLoadingState() {
        return this.loadingState;
    }

    /**
     * Both flags start false, the ObservableBoolean default.
     */
    public BaseMvvmData() {
        ObservableBoolean observableBoolean = new ObservableBoolean();
        this.refreshState = observableBoolean;
        observableBoolean = new ObservableBoolean();
        this.loadingState = observableBoolean;
    }

    /**
     * Replaces the whole contents; items must not be null. An empty list sets empty to true.
     */
    public void setItems(List<VD> items) {
        this.items.clear();
        this.items.addAll(items);
        this.empty.set(items.isEmpty());
        notifyPropertyChanged(BR.items);
        notifyPropertyChanged(BR.empty);
    }

    /**
     * index must lie within 0..size. For example, [a, b] with index 1 and [c] gives [a, c, b], and
     * empty becomes false.
     */
    public void addItems(int index, List<VD> list) {
        this.items.addAll(index, list);
        this.empty.set(this.items.isEmpty());
        notifyPropertyChanged(BR.items);
        notifyPropertyChanged(BR.empty);
    }

    public void setRefreshState(boolean refresh) {
        this.refreshState.set(refresh);
        notifyPropertyChanged(BR.refreshState);
    }

    public void setLoadingState(boolean loading) {
        this.loadingState.set(loading);
        notifyPropertyChanged(BR.loadingState);
    }

    @Bindable
    public boolean isEmpty() {
        return this.empty.get();
    }

    /**
     * Use this after changing elements of items in place, since that alone sends no items
     * notification here.
     */
    public void notifyItemsChanged() {
        notifyPropertyChanged(BR.items);
    }
}
