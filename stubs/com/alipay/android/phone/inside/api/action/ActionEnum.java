// Stand-in for com.alipay.android.phone.inside.api.action.ActionEnum (the Alipay Inside SDK, a
// payment service that is not rebuilt): the Inside actions.
package com.alipay.android.phone.inside.api.action;

public enum ActionEnum {
    IOT_ADS_QUERY_MEMBER("IOT_ADS_QUERY_MEMBER"),
    IOT_PAY_CHECK_AUDIT_STATUS("IOT_PAY_CHECK_AUDIT_STATUS");

    private final String actionName;

    ActionEnum(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}
