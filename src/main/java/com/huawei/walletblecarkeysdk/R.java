package com.huawei.walletblecarkeysdk;

public final class R {
}
