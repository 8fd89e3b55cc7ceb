package com.huawei.oto.util;

/** @Deprecated com。huawei。wallet。utils。StringUtil */
@Deprecated
public final class StringUtil extends com.huawei.wallet.utils.StringUtil {}
