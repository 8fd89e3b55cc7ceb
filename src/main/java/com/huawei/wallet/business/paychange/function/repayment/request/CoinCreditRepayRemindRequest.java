/*
 * Request body for the reminder call that RepaymentServiceImp.remindRepay sends under the method
 * name coin.creditcard.remind. It names the bound card by bind id and carries a reminder date and
 * a switch value.
 */
package com.huawei.wallet.business.paychange.function.repayment.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinCreditRepayRemindRequest extends PayChangeRequest {

    /** 绑卡Id */
    private String bindId;

    /** 提醒日期 */
    private String remindDate;

    /** 开关值 */
    private String switchValue;

    public String getBindId() {
        return bindId;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public String getSwitchValue() {
        return switchValue;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    /**
     * The switch value is free text; whatever on/off encoding the server reads must be written by
     * the caller, since no setter here checks it.
     */
    public void setSwitchValue(String switchValue) {
        this.switchValue = switchValue;
    }
}
