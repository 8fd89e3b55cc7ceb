/*
 * An empty subclass, so a query request carries only the fields it inherits from its base request
 * class.
 */
package com.huawei.wallet.pass.cardstore.logic.data.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryCardStoreRequest extends BaseLibCardServerBaseRequest {
}
