/*
 * Adds no fields or methods. It only gives ServerAccessBaseResponse a distinct type for this
 * result report.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ReportSpApduListResultResponse extends ServerAccessBaseResponse {
}
