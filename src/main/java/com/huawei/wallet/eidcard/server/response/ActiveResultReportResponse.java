/*
 * Response type with no fields or logic of its own; all its members come from BaseResponse.
 */
package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

public class ActiveResultReportResponse extends BaseResponse {
    public ActiveResultReportResponse() {
    }
}
