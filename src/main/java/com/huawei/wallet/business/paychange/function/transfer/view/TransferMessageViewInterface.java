package com.huawei.wallet.business.paychange.function.transfer.view;

import android.app.Activity;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;

/**
 * Screen contract for transfer messages. It covers query results and moving to the receiving page.
 */
public interface TransferMessageViewInterface extends BaseActivityViewInterface {
    /**
     * Transfer query type.
     */
    String TRANSFER_QUERY_TYPE = "1";

    /**
     * Key message number.
     */
    String BUNDLE_KEY_MESSAGE_NUM = "keyMessageNumber";

    /**
     * coin payment query fail.
     *
     * @param result CoinPaymentQueryResponse
     */
    void coinPaymentQueryFail(CoinPaymentQueryResponse result);

    /**
     * coin payment query success.
     *
     * @param result CoinPaymentQueryResponse.
     */
    void coinPaymentQuerySuccess(CoinPaymentQueryResponse result);

    /**
     * go to Receive payment activity.
     *
     * @param transferQueryType transferQueryType
     */
    void goReceiver(int transferQueryType);

    /**
     * get activity.
     *
     * @return activity.
     */
    Activity getActivity();
}
