/*
 * Carries the parameters of a server request for card transaction records: card number, child user
 * and issuer IDs, paging and limit values, a query flag and a list of record IDs. Each field is a
 * plain property that is read and written through its getter and setter, with no checks.
 */
package com.huawei.wallet.transportationcard.function.devicesynchronization.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class NoPrepayCardQueryRecordRequest extends CardServerBaseRequest {
    /**
     * Suggested values of 100, 1 and 100 for limit, pageNum and pageSize. Nothing in this class
     * applies them, so those int fields stay 0 until a setter is called.
     */
    public static final int DEFAULT_LIMIT = 100;
    public static final int DEFAULT_PAGE_NUM = 1;
    public static final int DEFAULT_PAGE_SIZE = 100;
    /**
     * String codes meant for queryFlag; this class stores whatever flag it is given without
     * checking it against them.
     */
    public static final String QUERY_ALL_FLAG = "0";
    public static final String QUERY_NOT_PAY_FLAG = "1";
    private String cardNo;
    private String childUserId;
    private String issuerId;
    private int limit;
    private int pageNum;
    private int pageSize;
    private String queryFlag;
    private List<String> transRecordIds;

    public String getCardNo() {
        return this.cardNo;
    }

    public String getChildUserId() {
        return this.childUserId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public List<String> getTransRecordIds() {
        return this.transRecordIds;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setChildUserId(String childUserId) {
        this.childUserId = childUserId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTransRecordIds.
     */
    public void setTransRecordIds(List<String> transRecordIds) {
        this.transRecordIds = transRecordIds;
    }
}
