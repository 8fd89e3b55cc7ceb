/*
 * Holds the result of a rebate card binding call as plain string fields on top of
 * CardServerBaseResponse. Fields are filled and read only through the setters and getters, with no
 * checks or defaults, so any field that is never set stays null.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * 返利卡绑卡响应
 *
 */
public class BindRebatePassCardResponse extends CardServerBaseResponse {
    /**
     * Kept as a raw string that this class never parses or validates, so callers compare its value
     * themselves.
     */
    private String bingStatus;

    private String updatedPass;

    private String childUpdatePass;

    private String eventResultContent;

    public String getBingStatus() {
        return bingStatus;
    }

    public String getChildUpdatePass() {
        return childUpdatePass;
    }

    public String getEventResultContent() {
        return eventResultContent;
    }

    public String getUpdatedPass() {
        return updatedPass;
    }

    public void setBingStatus(String bingStatus) {
        this.bingStatus = bingStatus;
    }

    public void setChildUpdatePass(String childUpdatePass) {
        this.childUpdatePass = childUpdatePass;
    }

    public void setEventResultContent(String eventResultContent) {
        this.eventResultContent = eventResultContent;
    }

    public void setUpdatedPass(String updatedPass) {
        this.updatedPass = updatedPass;
    }
}
