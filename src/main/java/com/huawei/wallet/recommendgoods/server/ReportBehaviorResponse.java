/*
 * Response type for ReportBehaviorTask; it adds nothing to CardServerBaseResponse.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ReportBehaviorResponse extends CardServerBaseResponse {
}
