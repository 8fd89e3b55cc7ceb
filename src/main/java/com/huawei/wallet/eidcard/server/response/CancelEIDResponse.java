/*
 * Adds no members beyond BaseResponse; only its distinct type sets it apart.
 */
package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class CancelEIDResponse extends BaseResponse {
    public CancelEIDResponse() {
    }
}
