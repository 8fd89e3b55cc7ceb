package com.huawei.wallet.business.bankcardresource;

public final class BuildConfig {
}
