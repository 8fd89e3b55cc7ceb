/*
 * Contract for a credit-management screen to show either a coded error with its text or a plain
 * message.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface IRepaymentCreditManageView extends MultiBaseViewInterface {

    void showCreditError(int errorCode, String errorInfo);

    void showCreditMessage(String message);
}
