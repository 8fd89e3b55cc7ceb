/*
 * An empty subclass, so a query response carries only the fields it inherits from its base
 * response class.
 */
package com.huawei.wallet.pass.cardstore.logic.data.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryCardStoreResponse extends CardServerBaseResponse {
}
