/*
 * Response for confirming a precharge payment. It adds no fields, only three status string
 * constants (FAIL, PROCESS and SUCCESS) to compare against with equals.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayConfirmResponse extends PayChangeResponse {
    public static final String STATUS_FAIL = "FAIL";
    public static final String STATUS_PROCESS = "PROCESS";
    public static final String STATUS_SUCCESS = "SUCCESS";
}
