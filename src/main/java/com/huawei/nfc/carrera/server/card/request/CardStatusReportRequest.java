package com.huawei.nfc.carrera.server.card.request;

public class CardStatusReportRequest extends CardServerBaseRequest {
}
