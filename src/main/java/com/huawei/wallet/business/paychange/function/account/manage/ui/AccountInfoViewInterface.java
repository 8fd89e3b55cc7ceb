/*
 * Interface with no members of its own; it extends BaseActivityViewInterface.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface AccountInfoViewInterface extends BaseActivityViewInterface {
}
