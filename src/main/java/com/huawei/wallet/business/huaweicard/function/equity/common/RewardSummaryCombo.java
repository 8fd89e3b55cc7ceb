package com.huawei.wallet.business.huaweicard.function.equity.common;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * The summary lines of a reward, with the priority that orders rewards (lower first).
 */
@KeepNotProguard
public class RewardSummaryCombo {
    private Integer priority;

    private List<EquityAddSummary> summaries;

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public List<EquityAddSummary> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<EquityAddSummary> summaries) {
        this.summaries = summaries;
    }

    /**
     * Null when there is no summary at that index.
     */
    public EquityAddSummary getSummary(int index) {
        if (summaries == null || index < 0 || index >= summaries.size()) {
            return null;
        }
        return summaries.get(index);
    }
}
