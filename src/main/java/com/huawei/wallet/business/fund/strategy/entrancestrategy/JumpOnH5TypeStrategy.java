/*
 * Handles the "h5" entrance type. It fetches the supported organ list first, then packs the jump
 * parameters from the map into a PromotionInfo. It hands that object, with the response, to
 * whichever H5JumpStrategy the factory picks for them.
 */
package com.huawei.wallet.business.fund.strategy.entrancestrategy;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.PromotionInfo;
import com.huawei.wallet.business.fund.strategy.h5jumpstrategy.H5JumpStrategy;
import com.huawei.wallet.business.fund.strategy.h5jumpstrategy.H5JumpStrategyFactory;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.util.FundUtil;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.Map;

public class JumpOnH5TypeStrategy implements JumpStrategy {
    public static final String TAG = JumpOnH5TypeStrategy.class.getSimpleName();

    @Override
    public String getType() {
        return "h5";
    }

    @Override
    public void jump(final Activity activity, final Map<String, String> map) {
        LogFund.debug(TAG, "JumpOnH5TypeStrategy jumpFundActivity start.", false);
        FundUtil.queryOrganList(activity, new ResultCall<FundSupportOrganResponse>() {
            @Override
            public void onResult(FundSupportOrganResponse resp) {
                jumpByH5Strategy(map, activity, resp);
            }
        });
    }

    public static void jumpByH5Strategy(Map<String, String> map, Activity activity, FundSupportOrganResponse resp) {
        PromotionInfo promotionInfo = new PromotionInfo();
        // PromotionInfo fields carry the jump keys: title holds bankId, description activityId,
        // url productId and icon pageId; any reader of this object must use that mapping. Missing
        // keys leave the field null.
        promotionInfo.setTitle(map.get("bankId"));
        promotionInfo.setDescription(map.get("activityId"));
        promotionInfo.setUrl(map.get("productId"));
        promotionInfo.setIcon(map.get("pageId"));
        H5JumpStrategy strategy = H5JumpStrategyFactory.findStrategy(promotionInfo, resp);
        // When the factory finds no strategy for this info and response, no jump happens and
        // nothing is logged.
        if (strategy != null) {
            strategy.jump(activity, promotionInfo, resp);
        }
    }
}
