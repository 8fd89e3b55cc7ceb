/*
 * Marker view contract for the bank detail screen; it adds no methods to
 * BaseActivityViewInterface.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface PayChangeBankDetailViewInterface extends BaseActivityViewInterface {
}
