package com.huawei.oto.common;

/**
 * Text helpers of the life-service (OTO) code, on the wallet's.
 */
public class StringUtils extends com.huawei.wallet.utils.StringUtil {
}
