/*
 * Event that carries one mutable integer status, which starts at STATUS_NONE (0).
 */
package com.huawei.wallet.business.paychange.function.merge.event;

public class UpdateMergeDataEvent {
    public static final int STATUS_NONE = 0;

    public int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
