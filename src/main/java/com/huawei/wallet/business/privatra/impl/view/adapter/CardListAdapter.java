/*
 * Abstract pager adapter that keeps a list of card info items and shows one View per page.
 * replaceItems swaps the whole list and notifies the pager. Subclasses supply instantiateItem,
 * which must add its page view to the container and return that same view: isViewFromObject
 * matches by identity, and destroyItem removes the returned object.
 */
package com.huawei.wallet.business.privatra.impl.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CardListAdapter<T extends BaseCardInfo> extends HwPagerAdapter {
    /**
     * The adapter owns this list, and getItems returns it directly, so edits made through getItems
     * change what getCount reports.
     */
    public List<T> items = new ArrayList<>();

    /**
     * 获取adapter中所有的item
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 全量数据更新
     */
    public void replaceItems(List<T> items) {
        // The caller's elements are copied into the adapter's own list, so later edits to the
        // argument do not reach the pager.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // position none: pages are rebuilt on every data change
        return -2;
    }
}
