/*
 * Contract for the coin precharge server calls. It declares ten operations, each taking one
 * request object and returning a typed response; three of them return the plain PayChangeResponse.
 * Through WalletProcessTraceBase, implementations also carry the process-prefix methods that
 * PayChangeZeroServiceImpl uses to tag its log lines. Nothing in this type enforces an order
 * between related calls, such as reserving an unsign and then cancelling that reservation.
 */
package com.huawei.wallet.business.paychange.function.zero.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeDetailQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeOrderOperateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayConfirmRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayCreateRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargePayUnsignRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeRecordQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveCancelRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeUnsignReserveRequest;
import com.huawei.wallet.business.paychange.function.zero.request.CoinVmallProductQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeDetailQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayConfirmResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayCreateResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargePayUnsignResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeRecordQueryResponse;
import com.huawei.wallet.business.paychange.function.zero.response.CoinVmallProductQueryResponse;

/**
 * Any implementation must supply both these ten operations and the tracing methods inherited from
 * WalletProcessTraceBase.
 */
public interface PayChangeZeroService extends WalletProcessTraceBase {
    /**
     * The returned response defines the FAIL, PROCESS and SUCCESS status constants but no fields
     * of its own.
     */
    CoinPrechargePayConfirmResponse confirmPrechargePay(CoinPrechargePayConfirmRequest request);

    /**
     * The result wraps a list of OrderVmallProductInfo entries.
     */
    CoinVmallProductQueryResponse queryVmallProductDetail(CoinVmallProductQueryRequest request);

    /**
     * The result adds only the totalMargins string to the base response.
     */
    CoinPrechargeAccountQueryResponse queryPrechargeAccount(CoinPrechargeAccountQueryRequest request);

    CoinPrechargeDetailQueryResponse queryPrechargeDetail(CoinPrechargeDetailQueryRequest request);

    /**
     * The result holds one list of PrechargeOrder entries plus a nextBeginIndex value.
     */
    CoinPrechargeRecordQueryResponse queryPrechargeRecord(CoinPrechargeRecordQueryRequest request);

    /**
     * Returns only the base PayChangeResponse, as do cancelPrechargeUnsignReserve and
     * operatePrechargeOrder.
     */
    PayChangeResponse reservePrechargeUnsign(CoinPrechargeUnsignReserveRequest request);

    PayChangeResponse cancelPrechargeUnsignReserve(CoinPrechargeUnsignReserveCancelRequest request);

    /**
     * The result carries the created PrechargeOrder and its invalidTime.
     */
    CoinPrechargePayCreateResponse createPrechargePay(CoinPrechargePayCreateRequest request);

    PayChangeResponse operatePrechargeOrder(CoinPrechargeOrderOperateRequest request);

    /**
     * The response class shares its status constants with the confirm response.
     */
    CoinPrechargePayUnsignResponse unsignPrechargePay(CoinPrechargePayUnsignRequest request);
}
