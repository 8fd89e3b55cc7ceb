package com.huawei.nfc.carrera.server.card.request;

public class WhiteCardStoreRequest extends CardServerBaseRequest {
}
