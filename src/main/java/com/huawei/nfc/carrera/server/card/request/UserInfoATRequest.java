package com.huawei.nfc.carrera.server.card.request;

public class UserInfoATRequest extends CardServerBaseRequest {
}
