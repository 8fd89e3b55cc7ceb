/*
 * Empty subclass of FundBaseRequest that adds no fields or behavior.
 */
package com.huawei.wallet.business.fund.base.http.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FundSupportOrganRequest extends FundBaseRequest {
}
