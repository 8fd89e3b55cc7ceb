package com.huawei.nfc.carrera.server.card.response;

public class PostUnfinishBusCardResponse extends CardServerBaseResponse {
}
