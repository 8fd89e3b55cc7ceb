/*
 * Generic item click callback; the onItemClick binding adapter in BaseMvvmRecyclerViewAdapter lets
 * a layout set it on a RecyclerView.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.view.View;

/**
 * ItemClick事件会设置给Adapter，列表中的每一个Item事件会通过Adapter来实现。
 * @param <VD>
 */
public interface BaseMvvmItemPresent<VD> {

    void onItemClick(View view, int position, VD data);
}
