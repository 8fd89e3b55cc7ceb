/*
 * Holds the answer to an amount query: lists of issue and recharge amounts plus a query result
 * string, each written by its setter and returned as stored.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.IssueAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.RechargeAmount;

import java.util.List;

public class QueryAmountResponse extends BaseResponse {

    /**
     * All three fields start null, and the list setters store the caller's list itself, so later
     * changes to that list show in this response.
     */
    private List<IssueAmount> issueAmounts = null;
    private List<RechargeAmount> rechargeAmounts = null;
    private String queryResult = null;

    public QueryAmountResponse() {
    }

    public List<IssueAmount> getIssueAmounts() {
        return this.issueAmounts;
    }

    public void setIssueAmounts(List<IssueAmount> issueAmounts) {
        this.issueAmounts = issueAmounts;
    }

    public List<RechargeAmount> getRechargeAmounts() {
        return this.rechargeAmounts;
    }

    public void setRechargeAmounts(List<RechargeAmount> rechargeAmounts) {
        this.rechargeAmounts = rechargeAmounts;
    }

    public String getQueryResult() {
        return this.queryResult;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }
}
