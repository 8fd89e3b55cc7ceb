/*
 * Tracks ticket and invoice counts, each starting at -1 for not yet counted. hasCounts is true
 * only after both are set, getTotalCount sums them clamped to 0, and reset restores both
 * sentinels.
 */
package com.huawei.wallet.usercenter.main.cardnum.bean;

public class TicketsNumCount {

    public int tickCount = -1;

    public int invoicesCount = -1;

    public int getTotalCount() {
        // Example: tickCount 2 with invoicesCount still -1 gives 2.
        return getInvoicesCount() + getTickCount();
    }

    public int getInvoicesCount() {
        return Math.max(invoicesCount, 0);
    }

    public int getTickCount() {
        return Math.max(tickCount, 0);
    }

    public boolean hasCounts() {
        return tickCount != -1 && invoicesCount != -1;
    }

    public void reset() {
        tickCount = -1;
        invoicesCount = -1;
    }

    public void setInvoicesCount(int InvoicesCount) {
        this.invoicesCount = InvoicesCount;
    }

    public void setTickCount(int TickCount) {
        this.tickCount = TickCount;
    }

    @Override
    public String toString() {
        return "TicketsNumCount{" +
                "tickCount=" + tickCount +
                ", invoicesCount=" + invoicesCount +
                '}';
    }
}
