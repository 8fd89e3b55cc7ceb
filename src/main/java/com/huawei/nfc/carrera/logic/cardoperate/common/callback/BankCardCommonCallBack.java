/*
 * Callback for bank card operations: onResult gets a string result code, where "0" means success,
 * and an optional data map.
 */
package com.huawei.nfc.carrera.logic.cardoperate.common.callback;

import java.util.Map;

public abstract interface BankCardCommonCallBack
{
    public static final String ERROR_CODE_199 = "err199";
    public static final String SUCCESS_CODE = "0";

    public abstract void onResult(String resultCode, Map<String, Object> resultData);
}
