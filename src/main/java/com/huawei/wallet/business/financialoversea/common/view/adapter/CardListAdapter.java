/*
 * Backs a pager of bank card pages with a list of cards of type T. setItems replaces the list
 * contents and notifies the pager, and the page count follows the list size. Each page object is
 * the page's own View, which destroyItem removes from the container.
 */
package com.huawei.wallet.business.financialoversea.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CardListAdapter<T extends BaseCardInfo> extends HwPagerAdapter {
    /**
     * Reused list: setItems clears and refills it rather than swapping the reference.
     */
    public List<T> items = new ArrayList();

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (object instanceof View) {
            viewGroup.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    // Always treat pages as changed so they are rebuilt on every data update.
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
