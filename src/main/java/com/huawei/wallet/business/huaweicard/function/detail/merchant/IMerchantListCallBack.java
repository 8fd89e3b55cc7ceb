/*
 * Callback for a merchant list, reporting whether a load succeeded and which merchant was
 * selected.
 */
package com.huawei.wallet.business.huaweicard.function.detail.merchant;

import com.huawei.wallet.business.huaweicard.function.detail.entity.MerchantInfo;

public interface IMerchantListCallBack {
    void onLoadFinished(boolean isSuccess);

    void onMerchantSelected(MerchantInfo merchantInfo);
}
