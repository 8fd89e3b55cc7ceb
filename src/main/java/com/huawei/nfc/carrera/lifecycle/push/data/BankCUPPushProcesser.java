package com.huawei.nfc.carrera.lifecycle.push.data;

public class BankCUPPushProcesser {
}
