package com.huawei.wallet.business.bankcardcommon;

public final class BuildConfig {}
