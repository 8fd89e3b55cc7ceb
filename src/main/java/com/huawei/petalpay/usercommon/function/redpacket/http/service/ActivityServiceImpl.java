/*
 * Sends three activity requests through PayChangeHttpRequestWrapper.doRequest: an account query,
 * an award receipt and a transaction query. Each method passes the caller's request, its own
 * command name from the constants below, the stored context and the class the response is parsed
 * into. It then returns whatever doRequest returns without checking it. Each call is wrapped in
 * start and end info logs, and no per-call state is kept on the instance, so one instance can
 * serve several calls in any order.
 */
package com.huawei.petalpay.usercommon.function.redpacket.http.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeHttpRequestWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeRequestWrapper;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.PayChangeTradeResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryActivityAccountResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryTransactionResponse;

/**
 * ActivityServiceImpl
 */
public class ActivityServiceImpl implements IActivityService {
    /**
     * 活动账户查询apiName
     */
    public static final String ACTIVITY_COIN_QUERY_CMD = "coin.app.activity.account.query";

    /**
     * 红包领取apiName
     */
    public static final String ACTIVITY_AWARD_RECEIVE_CMD = "coin.app.activity.award.receive";

    /**
     * 红包交易查询apiName
     */
    public static final String QUERY_TRANSACTION_CMD = "coin.transaction.query";

    private static final String MODULE_NAME_PAYCHANGE = "PayChange";

    private static final String TAG = "ActivityServiceImpl";

    private final Context mContext;

    /**
     * Prepended to every log message of this class.
     */
    private String subProcessPrefix = "";

    /**
     * ActivityServiceImpl construct method
     *
     * @param context Context
     */
    public ActivityServiceImpl(Context context) {
        mContext = context;
    }

    /**
     * Sends the request under the account query command; the result is returned unchecked, so
     * callers handle a null result themselves, as PayChangeAccountTask does.
     */
    @Override
    public QueryActivityAccountResponse queryActivityAccount(PayChangeRequestWrapper request) {
        LogPetalPay.info(TAG, subProcessPrefix + "queryActivityAccount start.", false);
        QueryActivityAccountResponse response = PayChangeHttpRequestWrapper.doRequest(request, ACTIVITY_COIN_QUERY_CMD, mContext,
                QueryActivityAccountResponse.class);
        LogPetalPay.info(TAG, subProcessPrefix + "queryActivityAccount end.", false);
        return response;
    }

    /**
     * Declared to return PayChangeTradeResponse, narrower than the interface's PayChangeResponse,
     * so callers holding this class get the card, mobile and OTP fields without a cast.
     */
    @Override
    public PayChangeTradeResponse receiveAward(PayChangeRequestWrapper request) {
        LogPetalPay.info(TAG, subProcessPrefix + "receiveAward start.", false);
        PayChangeTradeResponse response = PayChangeHttpRequestWrapper.doRequest(request, ACTIVITY_AWARD_RECEIVE_CMD,
                mContext, PayChangeTradeResponse.class);
        LogPetalPay.info(TAG, subProcessPrefix + "receiveAward end.", false);
        return response;
    }

    @Override
    public QueryTransactionResponse queryTransaction(PayChangeRequestWrapper request) {
        LogPetalPay.info(TAG, subProcessPrefix + "queryTransaction start.", false);
        QueryTransactionResponse response = PayChangeHttpRequestWrapper.doRequest(request, QUERY_TRANSACTION_CMD,
                mContext, QueryTransactionResponse.class);
        LogPetalPay.info(TAG, subProcessPrefix + "queryTransaction end.", false);
        return response;
    }
}
