package com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;

/**
 * MerchantListView click interface
 *
 */
public interface OnMerchantItemClick {
    /**
     * FilterItem Click
     *
     * @param itemType        itemType
     * @param currSelect      currSelect
     * @param filtersConds filtersConds
     */
    void onFilterItemClicked(
        MerchantListView.FiltersType itemType, boolean currSelect, FiltersConds filtersConds);
}
