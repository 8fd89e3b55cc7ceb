/*
 * Carries the paging and query-type parameters of a cash-back bill query on top of the card
 * identity that the base request holds. Callers pick one of the three constructors, each of which
 * passes its arguments unchanged to the base constructor with the same parameter list, then fill
 * the optional fields through the setters.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现账单查询请求]
 * 华为卡产品 返现计划功能项 返现账单查询请求
 */
@KeepNotProguard
public class CashBackBillQueryRequest extends HuaweiCardBaseRequest {
    /**
     * 列表起始下标
     */
    private String beginIndex;

    /**
     * 每页的条数
     */
    private String pageSize;

    /**
     * 返现查询类型
     */
    private String queryType;

    /**
     * The constructors differ only in which base identity arguments they supply, and the fields
     * declared here stay null until their setters are called.
     */
    public CashBackBillQueryRequest(String aid) {
        super(aid);
    }

    public CashBackBillQueryRequest(String aid, String sn) {
        super(aid, sn);
    }

    public CashBackBillQueryRequest(String aid, int cardType, String bankCardNumber, String bankNo,
                                    String cplc) {
        super(aid, cardType, bankCardNumber, bankNo, cplc);
    }

    public String getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
