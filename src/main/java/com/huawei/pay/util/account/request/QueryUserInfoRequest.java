/*
 * Request type for the user-info query, with no fields of its own.
 */
package com.huawei.pay.util.account.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryUserInfoRequest extends BaseLibCardServerBaseRequest {
}
