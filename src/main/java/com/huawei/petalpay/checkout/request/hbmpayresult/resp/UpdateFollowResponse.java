/*
 * Response body with no fields of its own, so only the BaseResponse fields apply.
 */
package com.huawei.petalpay.checkout.request.hbmpayresult.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

public class UpdateFollowResponse extends BaseResponse {
}
