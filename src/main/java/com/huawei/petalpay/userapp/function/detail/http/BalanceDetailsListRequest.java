package com.huawei.petalpay.userapp.function.detail.http;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * one page of balance details
 */
@KeepNotProguard
public class BalanceDetailsListRequest extends UserBaseRequest {
    private int beginIndex;
    private int pageSize;

    public int getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(int beginIndex) {
        this.beginIndex = beginIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
