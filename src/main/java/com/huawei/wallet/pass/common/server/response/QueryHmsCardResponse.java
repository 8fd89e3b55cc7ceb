/*
 * Holds the query.hms.card reply: return description, transaction id, and the parsed pass data
 * with its type identifier and organization pass id. QueryHmsCardTask fills the last three only
 * when the reply's objectData parses into a PassDataInfo that has a bar code. It copies the two
 * identifiers only when they are non-null, so each of them may stay null. The returnDesc accessors
 * override the base class to use the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public class QueryHmsCardResponse extends CardServerBaseResponse {
    public String organizationPassId;
    public PassDataInfo passDataInfo;
    public String passTypeIdentifier;
    public String returnDesc;
    public String transactionId;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getOrganizationPassId() {
        return this.organizationPassId;
    }

    public PassDataInfo getPassDataInfo() {
        return this.passDataInfo;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public void setPassDataInfo(PassDataInfo passDataInfo) {
        this.passDataInfo = passDataInfo;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
