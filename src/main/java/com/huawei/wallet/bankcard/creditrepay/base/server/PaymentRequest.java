package com.huawei.wallet.bankcard.creditrepay.base.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * base request class for Pay server
 *
 */
public class PaymentRequest extends BaseLibCardServerBaseRequest
{
}
