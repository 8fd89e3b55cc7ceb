/*
 * Mutable event holding an action string, such as one of the four ACTION_REFRESH_LIST constants,
 * together with an untyped payload.
 */
package com.huawei.wallet.business.paychange.function.zero.event;

public class ZeroBuyActionEvent {
    public static final String ACTION_REFRESH_LIST_ADD = "action_refresh_list_add";
    public static final String ACTION_REFRESH_LIST_CANCEL = "action_refresh_list_cancel";
    public static final String ACTION_REFRESH_LIST_DELETE = "action_refresh_list_delete";
    public static final String ACTION_REFRESH_LIST_STATUS = "action_refresh_list_status";
    public String action;
    /**
     * The payload is an Object, so a receiver has to cast it to whatever type goes with the
     * action; it stays null until setData is called.
     */
    public Object data;

    public String getAction() {
        return this.action;
    }

    public Object getData() {
        return this.data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
