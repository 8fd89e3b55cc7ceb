/*
 * Carries only the state of CardServerBaseResponse, adding no fields or methods of its own.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryRideCodeUserPhoneCheckResponse extends CardServerBaseResponse {
}
