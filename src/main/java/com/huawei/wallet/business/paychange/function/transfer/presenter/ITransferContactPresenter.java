/*
 * Declares a single presenter call that loads contact data.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

public interface ITransferContactPresenter {
    void getContactData();
}
