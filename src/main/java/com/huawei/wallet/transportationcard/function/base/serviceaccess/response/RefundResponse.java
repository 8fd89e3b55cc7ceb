/*
 * Adds no members to BaseResponse; it only gives refund replies their own type.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class RefundResponse extends BaseResponse {
}
