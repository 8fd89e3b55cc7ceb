package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Base of the transport server answers that carry APDUs to run on the card.
 */
@KeepNotProguard
public class TransServerAccessApduBaseResponse extends ServerAccessBaseResponse {
}
