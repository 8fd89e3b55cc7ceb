/*
 * Shows the home page single card cover list by binding each ItemBean's cover item, not the bean
 * itself, to the layout variable; any other item type is handed to the base class convert.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;

/**
 * 首页普通单卡展示adapter
 *
 */
public class TrafficCardCoverAdapter extends BaseCoverRecyclerViewAdapter {

    public TrafficCardCoverAdapter(Context context, int layoutId, int variableId) {
        super(context, layoutId, variableId);
    }

    @Override
    public void convert(BaseDataBindingViewHolder holder, Object o) {
        if (o instanceof ItemBean) {
            holder.setBinding(mVariableId, ((ItemBean) o).getCoverItem());
        } else {
            super.convert(holder, o);
        }
    }

}
