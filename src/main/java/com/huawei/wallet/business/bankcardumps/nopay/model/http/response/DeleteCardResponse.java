/*
 * Adds no fields, so a delete reply exposes only BaseResponse data.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class DeleteCardResponse extends BaseResponse {
}
