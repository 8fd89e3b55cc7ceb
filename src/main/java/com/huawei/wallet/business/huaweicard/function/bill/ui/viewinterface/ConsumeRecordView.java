package com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface;

import com.huawei.wallet.business.huaweicard.function.consumption.response.MerchantTypeConsumDetailsResponse;

/**
 * Consume record view interface
 */
public interface ConsumeRecordView {
    /**
     * Show consume details
     *
     * @param analysisConsumDetailsResponse Consume detail query response
     */
    void showConsumeDetails(MerchantTypeConsumDetailsResponse analysisConsumDetailsResponse);

    /**
     * Query consume details fail
     */
    void onQueryFailed();

    /**
     * Query consume details begin
     */
    void onQueryStart();
}
