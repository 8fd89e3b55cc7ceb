package com.huawei.hvi.ability.component.log;

/**
 * Collects warning and error log lines for upload.
 */
public interface ILogCollect {
    void logCollect(String tag, String msg);
}
