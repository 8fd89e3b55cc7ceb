/*
 * Callback that receives a list position together with its BindCardInfo for deletion.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui.listener;

import com.huawei.wallet.business.paychange.base.module.BindCardInfo;

public interface OnItemDeleteListener {
    void delete(int position, BindCardInfo bindCardInfo);
}
