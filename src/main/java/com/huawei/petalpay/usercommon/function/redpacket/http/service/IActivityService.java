package com.huawei.petalpay.usercommon.function.redpacket.http.service;

import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeRequestWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryActivityAccountResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryTransactionResponse;

/**
 * IActivityService
 */
public interface IActivityService {
    /**
     * 查询pay change账户
     *
     * @param request request
     * @return QueryActivityAccountResponse
     */
    QueryActivityAccountResponse queryActivityAccount(PayChangeRequestWrapper request);

    /**
     * 领取pay change
     *
     * @param request request
     * @return PayChangeResponse
     */
    PayChangeResponse receiveAward(PayChangeRequestWrapper request);

    /**
     * 查询pay change
     *
     * @param request request
     * @return QueryTransactionResponse
     */
    QueryTransactionResponse queryTransaction(PayChangeRequestWrapper request);
}
