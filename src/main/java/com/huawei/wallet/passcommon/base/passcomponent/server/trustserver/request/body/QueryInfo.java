/*
 * Pair of optional query values that HmsSpServerCreateAuthCodeBody.prepareSignStr nests under its
 * queryInfo key. Either value left empty is skipped there.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * QueryInfo class
 *
 */
public class QueryInfo {
    /**
     * When empty, prepareSignStr writes studentNo directly after "queryInfo=".
     */
    private String cardBusinessType;

    private String studentNo;

    public String getCardBusinessType() {
        return this.cardBusinessType;
    }

    public String getStudentNo() {
        return this.studentNo;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }
}
