/*
 * Single-method callback for a "more" click, receiving the ItemBean it concerns.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;

public interface MorePresent {
    void onMoreClick(ItemBean itemBean);
}
