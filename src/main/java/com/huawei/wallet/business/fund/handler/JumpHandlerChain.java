/*
 * Runs the added handlers in insertion order and stops at the first whose handleJump returns true,
 * logging that handler's class name. Null entries are skipped. If no handler accepts the response,
 * dispatch simply returns and no jump happens.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.impl.FundEntranceImpl;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.ArrayList;
import java.util.List;

public class JumpHandlerChain {
    /**
     * Logs under FundEntranceImpl's simple name rather than this class's own name.
     */
    public static final String TAG = FundEntranceImpl.class.getSimpleName();
    public List<JumpHandler> handlers = new ArrayList<>();

    public void addHandler(JumpHandler handler) {
        this.handlers.add(handler);
    }

    public void dispatch(Activity activity, FundSupportOrganResponse result) {
        LogFund.debug(TAG, "jumpFundHome start.", false);
        for (JumpHandler handler : this.handlers) {
            if (handler != null && handler.handleJump(activity, result)) {
                LogFund.debug(TAG, "jumpFundHome handled, step: " + handler.getClass().getSimpleName(), false);
                return;
            }
        }
    }
}
