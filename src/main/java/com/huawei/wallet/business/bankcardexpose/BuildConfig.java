package com.huawei.wallet.business.bankcardexpose;

public final class BuildConfig {
}
