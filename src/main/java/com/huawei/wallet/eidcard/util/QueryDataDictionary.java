/*
 * Declares one method, loadDictionary, taking no arguments and returning nothing.
 */
package com.huawei.wallet.eidcard.util;

public interface QueryDataDictionary {
    void loadDictionary();
}
