package com.huawei.bcraidl;

public final class R {
}
