/*
 * Reports a list item click together with the source of the click and its position.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.callback;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.ridecode.logic.RideCodeConstant;

/**
 * description: 乘车码列表项点击的回调
 */
public interface ItemClickCallback {
    void onItemClick(@NonNull RideCodeConstant.ClickEventSource eventSource, @NonNull int position);
}
