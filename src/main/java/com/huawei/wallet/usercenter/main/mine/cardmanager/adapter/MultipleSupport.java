/*
 * Chooses a view type per row for CommonAdapter, which inflates the returned value as a layout
 * resource id.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

public interface MultipleSupport<T> {
    int getViewType(int position, T item);
}
