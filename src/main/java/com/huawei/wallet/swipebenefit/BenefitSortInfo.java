/*
 * Sort categories for benefit rows. Each gives a base priority offset and says whether a higher
 * sequence raises or lowers priority.
 */
package com.huawei.wallet.swipebenefit;

public enum BenefitSortInfo {
    BENEFIT_COMMON(false, 1000),
    BENEFIT_BUS(true, 1200);

    private boolean positiveSeq;
    private int priorityOffset;

    BenefitSortInfo(boolean isPositiveSeq, int priorityOffset) {
        this.positiveSeq = isPositiveSeq;
        this.priorityOffset = priorityOffset;
    }

    public int getPriorityOffset() {
        return priorityOffset;
    }

    public boolean isPositiveSeq() {
        return positiveSeq;
    }
}
