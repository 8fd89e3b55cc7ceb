/*
 * Response for the cancel-authorization call, carrying only the fields of CardServerBaseResponse.
 */
package com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CancelEquityAuthResponse extends CardServerBaseResponse {
}
