/*
 * Declares presenter calls to open a transfer detail and query transfer records.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

public interface ITransferPresenter {
    void jumpToTransferDetail(String str);

    void queryTransferRecord();
}
