/*
 * Holds the fields of a card notice query for the card server: a title, content and type for the
 * notice, the issuer and logical card number it concerns, a confirmation flag and a query type.
 * All state is set through setters after the default constructor, and each getter returns its
 * field unchanged.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryCardNoticeRequest extends CardServerBaseRequest {
    public String noticeTitle;

    public String noticeContent;

    /**
     * Primitive int like queryType below, so both read 0, not null, when never set; needConfirm
     * likewise starts false.
     */
    public int noticeType;

    public String issuerId;

    public boolean needConfirm;

    public String logicCardNo;

    public int queryType;

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getNoticeTitle() {
        return this.noticeTitle;
    }

    public String getNoticeContent() {
        return this.noticeContent;
    }

    public int getNoticeType() {
        return this.noticeType;
    }

    public boolean isNeedConfirm() {
        return this.needConfirm;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
