package com.huawei.qrcode.logic.down;

/**
 * Text helpers of the scanner, on the wallet's.
 */
public class StringUtil extends com.huawei.wallet.utils.StringUtil {
}
