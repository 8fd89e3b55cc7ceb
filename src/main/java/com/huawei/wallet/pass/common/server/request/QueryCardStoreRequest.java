/*
 * Adds no fields; only base request data reaches queryCardStore.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryCardStoreRequest extends BaseLibCardServerBaseRequest {
}
