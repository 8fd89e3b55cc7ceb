/*
 * Adds nothing to the base response, so it carries only the inherited fields.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RetryRefundResponse extends CardServerBaseResponse {
}
