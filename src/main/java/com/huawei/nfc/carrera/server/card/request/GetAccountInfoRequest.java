package com.huawei.nfc.carrera.server.card.request;

public class GetAccountInfoRequest extends CardServerBaseRequest {
}
