/*
 * Pages through the recharge records of one card for the card server. pageNum and pageSize select
 * the page, while recordType, recordTypes and statusList narrow which records match, and requestId
 * travels alongside. Every value comes from setters, and lists are kept by reference.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.util.List;

public class QueryRechargeRecordsRequest
        extends CardServerBaseRequest
{
    public String appletAid;
    public String cardNo;
    public String cplc;
    /**
     * Primitive ints, so an unset page number or size reads 0, not null.
     */
    public int pageNum;
    public int pageSize;
    public String requestId;
    /**
     * Boxed, so null means no single type was set. It sits beside recordTypes, and neither setter
     * clears the other.
     */
    public Integer recordType;
    public List<Integer> statusList;
    public List<Integer> recordTypes;

    public int getPageSize() {
        return this.pageSize;
    }

    public List<Integer> getStatusList() {
        return this.statusList;
    }

    public Integer getRecordType() {
        return this.recordType;
    }

    public void setPageSize(int paramInt) {
        this.pageSize = paramInt;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here. A null
     * list is stored as is.
     */
    public void setStatusList(List<Integer> paramList) {
        this.statusList = paramList;
    }

    public void setRecordType(Integer paramInteger) {
        this.recordType = paramInteger;
    }

    /**
     * Several record types at once, for example 13 and 27; the task sends them as the "types"
     * array next to the single recordType.
     */
    public void setRecordTypes(List<Integer> recordTypes) {
        this.recordTypes = recordTypes;
    }

    /**
     * Another name for setRecordTypes. Both write recordTypes, so a later call to either one
     * replaces the list set by the other.
     */
    public void setQueryTypes(List<Integer> queryTypes) {
        setRecordTypes(queryTypes);
    }

    public List<Integer> getRecordTypes() {
        return this.recordTypes;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo()
    {
        return this.cardNo;
    }

    public String getCplc()
    {
        return this.cplc;
    }

    public int getPageNum()
    {
        return this.pageNum;
    }

    public String getRequestId()
    {
        return this.requestId;
    }

    public void setAppletAid(String paramString)
    {
        this.appletAid = paramString;
    }

    public void setCardNo(String paramString)
    {
        this.cardNo = paramString;
    }

    public void setCplc(String paramString)
    {
        this.cplc = paramString;
    }

    public void setPageNum(int paramInt)
    {
        this.pageNum = paramInt;
    }

    public void setRequestId(String paramString)
    {
        this.requestId = paramString;
    }
}
