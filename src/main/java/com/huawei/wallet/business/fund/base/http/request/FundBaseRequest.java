/*
 * Shared empty parent for fund requests; adds nothing to BaseLibCardServerBaseRequest.
 */
package com.huawei.wallet.business.fund.base.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundBaseRequest extends BaseLibCardServerBaseRequest {
}
