/*
 * Observable page state for data binding: the list items, an empty flag, a title flag and a
 * load-more flag. Each setter changes its value and then fires notifyPropertyChanged with the
 * matching BR id, so bound views read the value again through the @Bindable getters.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.huawei.wallet.transportationcard.BR;

import java.util.List;

public class BaseMvvmData<VD> extends BaseObservable {

    /**
     * 列表数据
     */
    protected final ObservableArrayList<VD> liveData = new ObservableArrayList<>();

    /**
     * 数据为空时需要显示空界面
     */
    private ObservableBoolean emptyState = new ObservableBoolean(false);


    /**
     * 标题状态
     */
    private final ObservableBoolean titleState = new ObservableBoolean();

    /**
     * 加载更多中的状态
     */
    private final ObservableBoolean moreState = new ObservableBoolean();

    @Bindable
    public ObservableBoolean getMoreState() {
        return moreState;
    }

    /**
     * 正在加载更多
     *
     * @param state
     */
    public void setMoreState(boolean state) {
        moreState.set(state);
        notifyPropertyChanged(BR.moreState);
    }

    @Bindable
    public List<VD> getLiveData() {
        return liveData;
    }

    /**
     * Replaces the whole list instead of appending to it. Passing an empty list clears the items
     * and sets the empty flag, which bound views read through getIsEmpty under BR.isEmpty.
     */
    public void addData(List<VD> list) {
        liveData.clear();
        liveData.addAll(list);
        emptyState.set(list.isEmpty());
        notifyPropertyChanged(BR.liveData);
        notifyPropertyChanged(BR.isEmpty);
    }

    /**
     * Adds items at position without clearing the list; position must be from 0 to the current
     * size, or addAll throws IndexOutOfBoundsException. The empty flag is computed from the whole
     * list after the insert.
     */
    public void insert(int position, List<VD> list) {
        liveData.addAll(position, list);
        emptyState.set(liveData.isEmpty());
        notifyPropertyChanged(BR.liveData);
        notifyPropertyChanged(BR.isEmpty);
    }

    @Bindable
    public ObservableBoolean getTitleState() {
        return titleState;
    }

    /**
     * 设置标题状态
     *
     * @param state
     */
    public void setmState(boolean state) {
        titleState.set(state);
        notifyPropertyChanged(BR.titleState);
    }

    /**
     * 数据来源更新
     */
    public void updataLiveData() {
        // Only notifies; call it after changing items in place through getLiveData.
        notifyPropertyChanged(BR.liveData);
    }

    @Bindable
    public boolean getIsEmpty() {
        return emptyState.get();
    }
}
