/*
 * Three plain constants with no fields or behavior.
 */
package com.huawei.wallet.pass.common.model;

public enum EntryType {
    FROM_LIST,
    FROM_DEFAULT,
    FROM_FORM
}
