/*
 * Holds a rebate card reply with updatedPass and eventResultContent strings on top of
 * CardServerBaseResponse. It has the same fields as BindRebatePassCardResponse, minus the
 * bingStatus and childUpdatePass fields.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 返利卡响应
 *
 */
public class RebatePassCardResponse extends CardServerBaseResponse {
    private String updatedPass;

    private String eventResultContent;

    public String getEventResultContent() {
        return eventResultContent;
    }

    public String getUpdatedPass() {
        return updatedPass;
    }

    public void setEventResultContent(String eventResultContent) {
        this.eventResultContent = eventResultContent;
    }

    public void setUpdatedPass(String updatedPass) {
        this.updatedPass = updatedPass;
    }
}
