/*
 * Deprecated alias adding nothing to the wallet StringUtil it extends.
 */
package com.huawei.nfc.carrera.util;

@Deprecated
public final class StringUtil extends com.huawei.wallet.utils.StringUtil {}
