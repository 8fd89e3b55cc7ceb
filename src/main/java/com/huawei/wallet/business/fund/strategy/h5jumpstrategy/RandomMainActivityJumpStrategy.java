/*
 * Fallback jump for a promotion whose title is empty or names no supported organ. It reports event
 * 001001 and opens the web view of an organ chosen at random from the response's organ list.
 */
package com.huawei.wallet.business.fund.strategy.h5jumpstrategy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.FundUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class RandomMainActivityJumpStrategy implements H5JumpStrategy {
    @Override
    public boolean isMatch(PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        String organId = actPromotionInfo.getTitle();
        // This is the negation of the organ test used by the other two strategies, so any title
        // that fails that test ends up here.
        return TextUtils.isEmpty(organId) || !FundUtil.containsOrgan(organId,
                response.getMfundOrganInfos());
    }

    @Override
    public void jump(Activity activity, PromotionInfo actPromotionInfo, FundSupportOrganResponse response) {
        FundOperationReportUtil.reportFund001001();
        // nextInt needs a positive bound, so the organ list must be non-empty. With three organs,
        // for example, the index is 0, 1 or 2.
        int randomIndex = SecureCommonUtil.getSecureRandom().nextInt(response.getMfundOrganInfos().size());
        FundJumpUtil.openWebView(activity,
                response.getMfundOrganInfos().get(randomIndex).getOrganId());
    }
}
