/*
 * Query filter for PassServer.queryPass: the card code, name, number and pass type, plus paging
 * through pageNum and pageSize.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryPassRequest extends BaseLibCardServerBaseRequest {
    public String cardCode;
    public String cardName;
    public String cardNo;
    public String passType;
    /**
     * pageNum and pageSize default to 0 when their setters are not called. They go to
     * QueryPassTask unchanged, with no range check here.
     */
    public int pageNum;
    public int pageSize;

    public int getPageSize() {
        return this.pageSize;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
