package com.huawei.nfc.carrera.server.card.response;

public class ServerBalanceRefundResponse extends ServerAccessBaseResponse {
}
