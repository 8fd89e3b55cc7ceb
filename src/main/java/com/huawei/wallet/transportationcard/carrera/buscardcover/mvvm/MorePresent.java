/*
 * A single callback that hands the selected ItemBean to its implementer.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;

public interface MorePresent {
    void onMoreItemSelected(ItemBean itemBean);
}
