/*
 * Contract for one jump step; handleJump returns true when it performed the jump.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;

public interface JumpHandler {
    boolean handleJump(Activity activity, FundSupportOrganResponse fundSupportOrganResponse);
}
