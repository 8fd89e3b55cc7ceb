/*
 * Backs the horizontally swiped single card cover list. It binds each ItemBean's cover item the
 * same way TrafficCardCoverAdapter does and passes other types to the base convert. Its empty
 * setItemWidth leaves each card at the width its layout declares.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;

/**
 * 左右滑动单卡蛋夹展示adapter
 *
 */
public class TrafficCardCoverHorizonalAdapter extends BaseCoverRecyclerViewAdapter {

    public TrafficCardCoverHorizonalAdapter(Context context, int layoutId, int variableId) {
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
    /**
     * 重写该方法，不动态设置item宽度
     */
    @Override
    public void setItemWidth(View view) {
    }


}
