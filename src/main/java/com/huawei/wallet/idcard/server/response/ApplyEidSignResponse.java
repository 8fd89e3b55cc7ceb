/*
 * Response type for the EidSign call; it adds nothing to CardServerBaseResponse.
 */
package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class ApplyEidSignResponse extends CardServerBaseResponse {
}
