/*
 * Holds a bind reply on top of the common CardServerBaseResponse fields. It adds a result content,
 * an updated pass, a status and an updated child pass. All four are raw strings with plain
 * accessors, and nothing here parses or checks them.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class BindRebatePassCardResponse extends CardServerBaseResponse {

    private String eventResultContent;

    private String updatedPass;

    /**
     * Kept as a free string; this class sets no list of allowed values.
     */
    private String bingStatus;

    private String childUpdatePass;

    public String getChildUpdatePass() {
        return childUpdatePass;
    }

    public void setChildUpdatePass(String childUpdatePass) {
        this.childUpdatePass = childUpdatePass;
    }

    public String getEventResultContent() {
        return eventResultContent;
    }

    public void setEventResultContent(String eventResultContent) {
        this.eventResultContent = eventResultContent;
    }

    public String getUpdatedPass() {
        return updatedPass;
    }

    public void setUpdatedPass(String updatedPass) {
        this.updatedPass = updatedPass;
    }

    public String getBingStatus() {
        return bingStatus;
    }

    public void setBingStatus(String bingStatus) {
        this.bingStatus = bingStatus;
    }

}
