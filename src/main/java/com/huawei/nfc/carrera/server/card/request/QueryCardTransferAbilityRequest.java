package com.huawei.nfc.carrera.server.card.request;

public class QueryCardTransferAbilityRequest extends CardServerBaseRequest {
}
