package com.huawei.nfc.carrera.server.card.response;

public class AccessCardReportLocationResponse extends CardServerBaseResponse {
}
