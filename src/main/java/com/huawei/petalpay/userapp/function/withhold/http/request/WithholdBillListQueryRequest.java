/*
 * Request for a paged bill list of one withholding agreement, identified by sign number and sign
 * type, with a start index and page size.
 */
package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 免密代扣账单查询请求
 */
@KeepNotProguard
public class WithholdBillListQueryRequest extends UserBaseRequest {
    /**
     * Boxed Integer fields stay null until set, so an unset index or page size can be told apart
     * from zero.
     */
    private Integer beginIndex;

    private Integer pageSize;

    private String signNo;

    private String withholdSignType;

    public Integer getBeginIndex() {
        return beginIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getWithholdSignType() {
        return withholdSignType;
    }

    public void setBeginIndex(Integer beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setWithholdSignType(String withholdSignType) {
        this.withholdSignType = withholdSignType;
    }
}
