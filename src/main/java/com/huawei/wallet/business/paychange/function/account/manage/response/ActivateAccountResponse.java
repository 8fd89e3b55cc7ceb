package com.huawei.wallet.business.paychange.function.account.manage.response;

import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;

/**
 * 账户激活响应
 */
public class ActivateAccountResponse extends PayChangeTradeResponse {
}
