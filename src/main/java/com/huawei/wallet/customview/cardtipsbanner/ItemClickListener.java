/*
 * Callback that receives the data of the clicked item.
 */
package com.huawei.wallet.customview.cardtipsbanner;

public interface ItemClickListener<T> {
    void onItemClick(T itemData);
}
