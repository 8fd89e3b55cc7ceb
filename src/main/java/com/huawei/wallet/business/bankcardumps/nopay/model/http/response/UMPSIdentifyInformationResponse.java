/*
 * Adds no fields to BaseResponse, so only the shared response fields are available.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class UMPSIdentifyInformationResponse extends BaseResponse {
}
