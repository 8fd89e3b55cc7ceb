/*
 * Describes one action offered with a real-name error, made of an id, a type, a label and display
 * text.
 */
package com.huawei.wallet.bankcard.uprealname.model.bean;

public class UPRealNameErrorActionItem {
    /**
     * Nothing in this class ties these constants to actionId or actionType, and neither field is
     * range-checked. An int field never set is 0, which equals ACTION_NONE.
     */
    public static final int ACTION_CONTACT_SUPPORT = 2;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_RETRY = 1;
    public int actionId;
    public String actionLabel;
    public int actionType;
    public String actionText;

    public int getActionId() {
        return this.actionId;
    }

    public String getActionLabel() {
        return this.actionLabel;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getActionText() {
        return this.actionText;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
