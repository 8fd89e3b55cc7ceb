package com.huawei.wallet.business.paychange.function.transfer.view;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentRefundResponse;

/**
 * Screen contract for a coin payment refund. Both outcomes pass the full response.
 */
public interface RefundCoinPaymentViewInterface extends BaseActivityViewInterface {

    /**
     * refund coin payment success.
     *
     * @param result refund coin payment result.
     */
    void refundCoinPaymentSuccess(CoinPaymentRefundResponse result);

    /**
     * refund coin payment fail.
     *
     * @param result CoinPaymentRefundResponse.
     */
    void refundCoinPaymentFail(CoinPaymentRefundResponse result);
}
