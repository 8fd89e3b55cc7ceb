/*
 * Holds the reply to an amount query: an amount code plus separate lists of issue amounts and
 * recharge amounts, each a plain field with getter and setter over ServerAccessBaseResponse.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessIssueAmount;
import com.huawei.nfc.carrera.server.card.model.ServerAccessRechargeAmount;

import java.util.List;

public class ServerAccessQueryAmountResponse extends ServerAccessBaseResponse {
    /**
     * All three fields start null, so callers must null-check a list before iterating it.
     */
    private String amountCode = null;
    private List<ServerAccessIssueAmount> issueAmounts = null;
    private List<ServerAccessRechargeAmount> rechargeAmounts = null;

    public List<ServerAccessIssueAmount> getIssueAmounts() {
        return this.issueAmounts;
    }

    public void setIssueAmounts(List<ServerAccessIssueAmount> issueAmounts) {
        this.issueAmounts = issueAmounts;
    }

    public List<ServerAccessRechargeAmount> getRechargeAmounts() {
        return this.rechargeAmounts;
    }

    public void setRechargeAmounts(List<ServerAccessRechargeAmount> rechargeAmounts) {
        this.rechargeAmounts = rechargeAmounts;
    }

    public String getAmountCode() {
        return this.amountCode;
    }

    public void setAmountCode(String amountCode) {
        this.amountCode = amountCode;
    }
}
