package com.huawei.nfc.carrera.server.card.response;

public class SubmitCoinPayResponse extends ServerAccessBaseResponse {
}
