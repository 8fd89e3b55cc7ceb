/*
 * Adds getBankId6, returning a String, to the base activity view.
 */
package com.huawei.wallet.business.paychange.base.view;

public interface MultiBaseViewInterface extends BaseActivityViewInterface{
    String getBankId6();
}
