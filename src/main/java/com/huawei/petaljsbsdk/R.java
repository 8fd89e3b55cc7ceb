package com.huawei.petaljsbsdk;

public final class R {
    private R() {
    }
}
