/*
 * Callback that gives a message string when a status-record query succeeds.
 */
package com.huawei.dcep.base.statusrecord;

public interface StatusRecordInter {
    void onSuccess(String message);
}
