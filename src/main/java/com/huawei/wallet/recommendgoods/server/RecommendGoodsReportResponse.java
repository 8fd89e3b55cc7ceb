/*
 * Adds no fields to CardServerBaseResponse; results are read through the inherited members.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RecommendGoodsReportResponse extends CardServerBaseResponse {
}
