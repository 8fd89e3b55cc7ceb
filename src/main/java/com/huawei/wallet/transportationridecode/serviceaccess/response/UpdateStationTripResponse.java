/*
 * Response type with no fields beyond those inherited from ServerAccessBaseResponse.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class UpdateStationTripResponse extends ServerAccessBaseResponse {
}
