package com.huawei.wallet.pass.oversea.common;

/**
 * Passed as an intent extra under ENTRY_TYPE; FROM_FORM marks a rescan started from a form.
 */
public enum EntryType {

    // 列表进入
    FROM_LIST,

    // 默认入口进入
    FROM_DEFAULT,

    // 表单添加返回
    FROM_FORM
}
