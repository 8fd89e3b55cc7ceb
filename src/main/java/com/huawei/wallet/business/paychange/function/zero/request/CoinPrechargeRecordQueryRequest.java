/*
 * Request body for a paged query of precharge records. beginIndex, a long, and pageSize mark the
 * window to return, and orderTime is passed through as a string. If they are never set, the two
 * numeric fields stay at zero.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargeRecordQueryRequest extends CoinCommonRequest {
    private long beginIndex;
    private String orderTime;
    private int pageSize;

    public long getBeginIndex() {
        return this.beginIndex;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setBeginIndex(long beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
