/*
 * Adds no fields or methods to CardServerBaseRequest and serves only as a distinct request type.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetAccountInfoRequest extends CardServerBaseRequest {}
