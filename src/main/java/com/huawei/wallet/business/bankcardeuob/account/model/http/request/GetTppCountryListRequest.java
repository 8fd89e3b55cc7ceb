/*
 * Adds no fields, so it carries only what CardServerBaseRequest already holds.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetTppCountryListRequest extends CardServerBaseRequest {
}
