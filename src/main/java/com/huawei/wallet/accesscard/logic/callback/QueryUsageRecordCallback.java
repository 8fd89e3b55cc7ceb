/*
 * Delivers either a failure with no detail, or a UsageRecordBean list plus an integer.
 */
package com.huawei.wallet.accesscard.logic.callback;

import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;

import java.util.List;

public interface QueryUsageRecordCallback {
    void onFail();

    void onUsageRecords(List<UsageRecordBean> list, int i);
}
