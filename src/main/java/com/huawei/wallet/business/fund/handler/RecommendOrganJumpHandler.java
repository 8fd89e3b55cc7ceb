/*
 * Jump step for a response that names a recommended organ. Any non-empty recommended organ id
 * makes it applicable, while a null or empty id does not. The jump opens a web view for that id.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.LogFund;

public class RecommendOrganJumpHandler extends AbstractJumpHandler {

    @Override
    public boolean canHandle(FundSupportOrganResponse result) {
        return !TextUtils.isEmpty(result.getRecommendOrganId());
    }

    @Override
    public void jumpToOrgan(Activity activity, FundSupportOrganResponse result) {
        LogFund.debug(TAG, "recommend organ, jump webView", false);
        FundJumpUtil.openWebView(activity, result.getRecommendOrganId());
    }
}
