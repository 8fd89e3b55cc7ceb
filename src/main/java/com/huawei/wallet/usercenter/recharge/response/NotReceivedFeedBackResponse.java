/*
 * Declares no members of its own, so it carries only base response data.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class NotReceivedFeedBackResponse extends CardServerBaseResponse {
}
