/*
 * Abstract base that makes each bank card reply subclass implement its own JSON parsing.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import org.json.JSONObject;

public abstract class BankCardCommonResponse extends CardServerBaseResponse {
    @Override
    public abstract void parseAndFillData(JSONObject paramJSONObject, int paramInt);
}
