/*
 * Adds an event result content and an updated pass, both raw strings, to the base card-server
 * response, with no parsing here.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RebatePassCardResponse extends CardServerBaseResponse {
    private String eventResultContent;

    private String updatedPass;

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

}
