/*
 * Server response for the apply.qrcode command; it adds no fields to its base class.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ApplyRideCodeResponse extends ServerAccessBaseResponse {
}
