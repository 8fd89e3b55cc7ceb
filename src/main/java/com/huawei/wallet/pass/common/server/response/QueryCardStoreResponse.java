/*
 * Declares no fields of its own; QueryCardStoreTask passes the raw reply text to its callback
 * instead.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryCardStoreResponse extends CardServerBaseResponse {
}
