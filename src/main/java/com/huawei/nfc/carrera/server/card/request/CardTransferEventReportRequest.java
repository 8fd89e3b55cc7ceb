package com.huawei.nfc.carrera.server.card.request;

public class CardTransferEventReportRequest extends CardServerBaseRequest {
}
