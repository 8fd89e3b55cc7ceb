/*
 * Contract for a success screen that receives two strings, religion and recordId, to display.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface IRepaymentSuccessView extends MultiBaseViewInterface {

    void showSuccessInfo(String religion, String recordId);

}
