package com.huawei.pay.data.prefs;

/**
 * The pay settings store under the name some screens import.
 */
public class PayPrefs extends com.huawei.pay.storage.prefs.PayPrefs {
}
