/*
 * Adds no fields, so it carries only what the base response class defines.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ApplyRechargeSmsCodeResponse extends CardServerBaseResponse {
}
