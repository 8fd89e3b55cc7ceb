/*
 * Adds no fields, so it sends only what CardServerBaseRequest itself carries.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryRideCodeUnfinishedBusinessRequest extends CardServerBaseRequest {
}
