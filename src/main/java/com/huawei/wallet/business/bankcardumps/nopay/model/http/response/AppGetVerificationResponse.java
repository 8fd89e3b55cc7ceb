/*
 * Adds no fields to BaseResponse; sendVerifyCode's success path ignores its contents.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class AppGetVerificationResponse extends BaseResponse {
}
