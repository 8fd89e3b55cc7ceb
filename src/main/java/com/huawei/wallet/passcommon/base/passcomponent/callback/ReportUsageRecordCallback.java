/*
 * Listener that reports success or failure of a report, with no detail on failure.
 */
package com.huawei.wallet.passcommon.base.passcomponent.callback;

public interface ReportUsageRecordCallback {
    void onSuccess();

    void onFail();
}
