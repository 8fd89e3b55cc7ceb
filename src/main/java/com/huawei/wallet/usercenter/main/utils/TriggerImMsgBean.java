/*
 * Holds the four values TriggerImMsgAdapter copies from a card's common fields; validDate and
 * unValidDate stay raw strings in the "yyyy/MM/dd HH:mm" pattern and are parsed only by the
 * adapter's validity check.
 */
package com.huawei.wallet.usercenter.main.utils;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class TriggerImMsgBean extends BaseServiceCardBean {
    public String actionId;
    public String passTypeId;
    public String unValidDate;
    public String validDate;

    public String getUnValidDate() {
        return this.unValidDate;
    }

    public void setUnValidDate(String unValidDate) {
        this.unValidDate = unValidDate;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
