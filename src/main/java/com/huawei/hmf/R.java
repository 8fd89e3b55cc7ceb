package com.huawei.hmf;

public final class R {
}
