package com.huawei.nfc.carrera.server.card.response;

public class ApplyReadCardEnrollResponse extends CardServerBaseResponse {
}
