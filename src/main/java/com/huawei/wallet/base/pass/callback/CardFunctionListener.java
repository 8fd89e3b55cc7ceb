package com.huawei.wallet.base.pass.callback;

import android.view.View;

/**
 * Told when a card function item is clicked.
 */
public interface CardFunctionListener<T> {
    void onCardFunctionClick(View view, int position, T item);
}
