/*
 * Holds one click action as four strings: name, type, URL and id. Plain getters and setters store
 * and return them unchanged, and the class never interprets or checks them, so any of them may be
 * null.
 */
package com.huawei.wallet.pass.ticket.movie;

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

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

}
