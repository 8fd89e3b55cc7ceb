/*
 * Empty response type; all its state comes from the base response.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class TransferInResponse extends BaseResponse {
}
