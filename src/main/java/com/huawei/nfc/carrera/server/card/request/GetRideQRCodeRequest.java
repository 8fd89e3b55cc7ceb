package com.huawei.nfc.carrera.server.card.request;

public class GetRideQRCodeRequest extends CardServerBaseRequest {
}
