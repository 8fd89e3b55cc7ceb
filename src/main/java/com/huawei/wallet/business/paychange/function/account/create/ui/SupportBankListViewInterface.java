/*
 * Callbacks the bank-list presenter uses to push results and loading state to its screen.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.entity.SupportBankInfo;

import java.util.List;

public interface SupportBankListViewInterface extends BaseActivityViewInterface {

    /**
     * refresh real data to UI.
     *
     * @param bankList bank list.
     */
    void refreshDataToUI(List<SupportBankInfo> bankList);

    /**
     * Shows the progress layout and hides the network-failure layout.
     */
    void showLoadingView();

    /**
     * Hides both progress and failure layouts once loading ends.
     */
    void dismissLoadingView();

}
