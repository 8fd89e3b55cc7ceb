/*
 * Declares the blocking server queries of the account module: the withdrawal card list,
 * serial-number approval data, customer info, balance and opening-support info. Each method takes
 * a typed request and returns the matching typed response. CommonUserInfoServiceImp implements
 * every method with one synchronous HTTP call. Before calling the server, the implementation's
 * balance and customer-info queries can also answer locally when a function switch is on.
 */
package com.huawei.petalpay.usercommon.function.account.http.service;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.QuerySupportRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.QuerySupportResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.request.ApproveQueryRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.ApproveQueryResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.BankCardListResp;

/**
 * 用户服务接口
 *
 */
public interface CommonUserInfoService {

    /**
     * Unlike the other methods it takes a plain BaseRequest; the implementation posts it to the
     * withdraw-list path under module PETALPAY and returns the parsed BankCardListResp.
     */
    BankCardListResp queryCardList(BaseRequest request);

    /**
     * 流水号核验数据查询.
     *
     * @param request 流水号核验请求数据
     * @return ApproveQueryResponse
     */
    ApproveQueryResponse queryApproveInfo(ApproveQueryRequest request);

    /**
     * 查询基本的用户信息
     */
    QueryCustomerInfoResponse queryCustomerInfo(final QueryCustomerInfoRequest request);

    /**
     * 查询用户余额信息
     */
    QueryBalanceResponse queryBalanceInfo(final QueryBalanceRequest request);

    /**
     * 查询开通支持信息
     */
    QuerySupportResponse querySupportInfo(final QuerySupportRequest request);
}
