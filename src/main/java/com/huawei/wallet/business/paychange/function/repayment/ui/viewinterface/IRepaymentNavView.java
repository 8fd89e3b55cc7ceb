/*
 * Contract for a navigation screen to show an error, either with a code and info or as text.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface IRepaymentNavView extends MultiBaseViewInterface {

    void showNavCodeError(int errorCode, String errorInfo);

    void showNavError(String message);

}
