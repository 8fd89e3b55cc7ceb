package com.huawei.pay.storage.prefs;

/**
 * The pay settings store under the name some screens import.
 */
public class PayPreferences extends com.huawei.pay.storage.prefs.PayPrefs {
}
