/*
 * Callback that receives the position, label and value of a chosen spinner item.
 */
package com.huawei.wallet.business.paychange.function.zero.callback;

public interface SpinnerItemClickCallBack {
    void onItemClick(int position, String label, String value);
}
