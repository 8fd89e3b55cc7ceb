/*
 * Splits a jump step into a test and an action. handleJump calls canHandle first and runs
 * jumpToOrgan only if the test passes. It returns true only when a jump happened.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;

public abstract class AbstractJumpHandler implements JumpHandler {
    /**
     * Uses the simple name of the interface, so every subclass logs under the same tag.
     */
    public static final String TAG = JumpHandler.class.getSimpleName();

    public abstract boolean canHandle(FundSupportOrganResponse fundSupportOrganResponse);

    public abstract void jumpToOrgan(Activity activity, FundSupportOrganResponse fundSupportOrganResponse);

    @Override
    public boolean handleJump(Activity activity, FundSupportOrganResponse result) {
        if (!canHandle(result)) {
            return false;
        }
        jumpToOrgan(activity, result);
        return true;
    }
}
