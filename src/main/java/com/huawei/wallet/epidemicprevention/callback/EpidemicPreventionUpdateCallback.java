package com.huawei.wallet.epidemicprevention.callback;

import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;

/**
 * On failure, cachedPassNum gives how many passes are still cached, alongside the message.
 */
public interface EpidemicPreventionUpdateCallback {
    /**
     * epidemic prevention card update success.
     */
    void onSuccess(InvoiceResponseInfo invoiceResponseInfo);

    /**
     * get epidemic prevention card update result failed.
     *
     * @param errorMsg error msg
     * @param cachedPassNum cached pass number
     */
    void onFailure(String errorMsg, int cachedPassNum);
}
