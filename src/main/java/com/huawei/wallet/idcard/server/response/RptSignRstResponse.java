package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * Reply of the sign result report; code and description carry the whole result.
 */
public class RptSignRstResponse extends CardServerBaseResponse {
}
