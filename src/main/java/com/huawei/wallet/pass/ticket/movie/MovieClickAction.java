package com.huawei.wallet.pass.ticket.movie;

/**
 * Plain holder for one click action's name, type, URL and id. Nothing here checks or parses the
 * values, so any of them may be null.
 */
public class MovieClickAction {

    public String actionName;

    public String actionType;

    public String actionUrl;

    public String actionId;

    public String getActionName() {
        return this.actionName;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionName(String str) {
        this.actionName = str;
    }

    public void setActionUrl(String str) {
        this.actionUrl = str;
    }

    public void setActionType(String str) {
        this.actionType = str;
    }

    public void setActionId(String str) {
        this.actionId = str;
    }

}
