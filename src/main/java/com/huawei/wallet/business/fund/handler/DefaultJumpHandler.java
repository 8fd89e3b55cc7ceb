/*
 * The fallback jump step. It accepts every response and opens the dialog activity where the user
 * selects an organ. It then reports the bank list popup through the application context. Because
 * canHandle always returns true, any handler placed after this one in a chain is never reached.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.LogFund;

public class DefaultJumpHandler extends AbstractJumpHandler {
    @Override
    public boolean canHandle(FundSupportOrganResponse result) {
        return true;
    }

    @Override
    public void jumpToOrgan(Activity activity, FundSupportOrganResponse result) {
        LogFund.debug(TAG, "jump to dialog for user to select organ", false);
        FundJumpUtil.openDialogActivity(activity);
        BusinessBiUtil.reportBankListPopup(activity.getApplicationContext(), TAG);
    }
}
