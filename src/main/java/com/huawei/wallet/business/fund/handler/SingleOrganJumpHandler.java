/*
 * Jump step for a response that lists exactly one organ; the jump opens a web view for that
 * organ's id.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.LogFund;
import com.huawei.wallet.commonbase.collections.ListUtils;

public class SingleOrganJumpHandler extends AbstractJumpHandler {
    @Override
    public boolean canHandle(FundSupportOrganResponse result) {
        // A null list, an empty list and a list of two or more entries all fail this check; only a
        // size of 1 passes. Therefore, when jumpToOrgan is reached through handleJump, get(0)
        // always has an element.
        if (ListUtils.isEmpty(result.getMfundOrganInfos()) || result.getMfundOrganInfos().size() != 1) {
            return false;
        }
        return true;
    }

    @Override
    public void jumpToOrgan(Activity activity, FundSupportOrganResponse result) {
        LogFund.debug(TAG, "only one organ, jump webView", false);
        FundJumpUtil.openWebView(activity, result.getMfundOrganInfos().get(0).getOrganId());
    }
}
