/*
 * Contract for reacting to a click on a "more" list item.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import com.huawei.wallet.cardart.bean.ItemBean;

public interface MorePresent {

    public void onMoreItemClick(ItemBean itemBean);
}
