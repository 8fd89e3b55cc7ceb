package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessRefundResponse extends ServerAccessBaseResponse {
}
