package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessQueryOrder {
}
