/*
 * Transfer-out reply that extends BaseResponse and has no members of its own.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class TransferOutResponse extends BaseResponse {
}
