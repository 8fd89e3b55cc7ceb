/*
 * Adds no fields, so only the BaseResponse fields are read from this reply.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class McGetValidateCodeResponse extends BaseResponse {
}
