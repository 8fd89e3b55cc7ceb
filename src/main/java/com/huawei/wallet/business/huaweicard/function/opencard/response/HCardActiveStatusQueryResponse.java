/*
 * Carries three strings from an activation-status query: activeAbility, nextActiveTime and
 * reasonCode. Each is stored and returned unchanged, with no parsing.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardActiveStatusQueryResponse extends HuaweiCardBaseResponse
{
    private String activeAbility;
    /**
     * Kept as text; converting it to a time is left to the caller.
     */
    private String nextActiveTime;
    private String reasonCode;

    public String getActiveAbility() { return activeAbility; }
    public void setActiveAbility(String activeAbility){ this.activeAbility = activeAbility; }

    public String getNextActiveTime() { return nextActiveTime; }
    public void setNextActiveTime(String nextActiveTime) { this.nextActiveTime = nextActiveTime; }

    public String getReasonCode() { return reasonCode; }
    public void setReasonCode(String reasonCode) { this.reasonCode = reasonCode; }
}
