package com.huawei.nfc.carrera.server.card.response;

public class DoShareTrafficCardResponse extends CardServerBaseResponse {
}
