/*
 * Response for unsigning a precharge payment. Like the confirm response, it adds no fields, only
 * the status constants FAIL, PROCESS and SUCCESS.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayUnsignResponse extends PayChangeResponse {
    public static final String STATUS_FAIL = "FAIL";
    public static final String STATUS_PROCESS = "PROCESS";
    public static final String STATUS_SUCCESS = "SUCCESS";
}
