/*
 * Base list adapter over a generic item list. Row count and item lookup come from the list, a null
 * list means no rows, and each row's view is built by a subclass through createItemView.
 */
package com.huawei.pay.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 选择银行列表的基类
 *
 */
public abstract class SelectPayBaseAdapter<T> extends BaseAdapter {

    public List<T> items;

    public SelectPayBaseAdapter(List<T> items) {
        // Setting the list through setItems in the constructor keeps one path for storing it.
        this.setItems(items);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != items) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Hands the recycled view on unchanged, so subclasses decide whether to reuse or inflate a
        // row; the parent is not passed on.
        View result = createItemView(position, view);
        return result;
    }

    public abstract View createItemView(int position, View view);
}
