package com.huawei.pay.util.common;

@Deprecated
public final class StringUtil extends com.huawei.wallet.utils.StringUtil {
}
