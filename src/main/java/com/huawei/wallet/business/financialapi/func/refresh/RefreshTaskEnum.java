/*
 * Holds one instance of each card refresh task, created when the enum class is first loaded, so
 * every lookup and every refreshByFlag pass works on the same task objects.
 */
package com.huawei.wallet.business.financialapi.func.refresh;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.refresh.task.CombinationCardRefreshTask;
import com.huawei.wallet.bankcard.refresh.task.CombinationServerTask;
import com.huawei.wallet.bankcard.refresh.task.NonPaySysCardTask;
import com.huawei.wallet.bankcard.refresh.task.QuickPayCardRefreshTask;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.RefreshTaskApi;

/**
 * 子任务业务枚举
 *
 */
public enum RefreshTaskEnum {
    /**
     * Declaration order is the order in which refreshByFlag and getRefresh visit the tasks.
     */
    COMBINATIONSERVERTASK(new CombinationServerTask()),
    NONPAYSERVERTASK(new NonPaySysCardTask()),
    COMBITATIONTASK(new CombinationCardRefreshTask()),
    QICKPAYCARDTASK(new QuickPayCardRefreshTask());
    /**
     * refresh
     */
    public final RefreshTaskApi refreshTask;

    RefreshTaskEnum(RefreshTaskApi type) {
        this.refreshTask = type;
    }

    /**
     * 按类型查找刷新任务
     *
     * @param type 任务类型
     * @return RefreshTaskApi
     */
    public static RefreshTaskApi getRefresh(String type) {
        // Linear search by task name. TextUtils.equals treats two nulls as equal, and if two tasks
        // share a name the one declared first wins. Returns null when nothing matches.
        for (RefreshTaskEnum taskType : values()) {
            if (taskType.refreshTask != null && TextUtils.equals(taskType.refreshTask.getTaskName(), type)) {
                return taskType.refreshTask;
            }
        }
        return null;
    }
}
