/*
 * Handles a promotion that has no promotion content and whose title names an organ in the
 * supported list. It reports event 001001 and opens that organ's web view, using the title value.
 */
package com.huawei.wallet.business.fund.strategy.h5jumpstrategy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.FundUtil;

public class MainActivityJumpStrategy implements H5JumpStrategy {
    @Override
    public boolean isMatch(PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        // This test runs first, so promotions with content go to PromotionActivityJumpStrategy,
        // and for them this method never reads the title.
        if (FundUtil.hasPromotionContent(actPromotionInfo)) {
            return false;
        }
        String organId = actPromotionInfo.getTitle();
        return !TextUtils.isEmpty(organId) && FundUtil.containsOrgan(organId,
                response.getMfundOrganInfos());
    }

    @Override
    public void jump(Activity activity, PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        FundOperationReportUtil.reportFund001001();
        FundJumpUtil.openWebView(activity, actPromotionInfo.getTitle());
    }
}
