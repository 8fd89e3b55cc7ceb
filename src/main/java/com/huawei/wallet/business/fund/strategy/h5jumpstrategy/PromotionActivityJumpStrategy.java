/*
 * Handles a promotion whose title is an organ in the supported list and that also has promotion
 * content. It reports event 006001 with the promotion and then opens the promotion's web view.
 */
package com.huawei.wallet.business.fund.strategy.h5jumpstrategy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.FundUtil;

public class PromotionActivityJumpStrategy implements H5JumpStrategy {
    @Override
    public boolean isMatch(PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        String organId = actPromotionInfo.getTitle();
        // The content check comes last, so it runs only after the title has been found among the
        // supported organs.
        return !TextUtils.isEmpty(organId) && FundUtil.containsOrgan(organId,
                response.getMfundOrganInfos()) && FundUtil.hasPromotionContent(actPromotionInfo);
    }

    @Override
    public void jump(Activity activity, PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        FundOperationReportUtil.reportFund006001(actPromotionInfo);
        FundJumpUtil.openPromotionWebView(activity, actPromotionInfo);
    }
}
