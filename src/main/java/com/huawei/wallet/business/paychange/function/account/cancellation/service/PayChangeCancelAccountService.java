package com.huawei.wallet.business.paychange.function.account.cancellation.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountCheckRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.request.PayChangeCancelAccountRequest;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountCheckResponse;
import com.huawei.wallet.business.paychange.function.account.cancellation.response.PayChangeCancelAccountResponse;

/**
 * 注销PayChange钱包接口
 */
public interface PayChangeCancelAccountService extends WalletProcessTraceBase {

    /**
     * 检测能否注销PayChange账户
     *
     * @param payChangeCancelAccountCheckRequest 请求入参
     * @return 检测结果
     */
    PayChangeCancelAccountCheckResponse checkCancelAccount(
        PayChangeCancelAccountCheckRequest payChangeCancelAccountCheckRequest);

    /**
     * 请求注销PayChange账户（可能需要提供1个或多个注销要素）
     *
     * @param payChangeCancelAccountRequest 入参
     * @return 注销响应
     */
    PayChangeCancelAccountResponse cancelAccount(PayChangeCancelAccountRequest payChangeCancelAccountRequest);
}
