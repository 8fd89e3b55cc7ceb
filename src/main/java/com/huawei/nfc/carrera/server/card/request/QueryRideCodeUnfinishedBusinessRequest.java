package com.huawei.nfc.carrera.server.card.request;

public class QueryRideCodeUnfinishedBusinessRequest extends CardServerBaseRequest {
}
