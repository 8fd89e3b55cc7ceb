/*
 * Defines how an H5 jump is chosen and carried out: isMatch tests a promotion against the
 * supported organ list, and jump opens the chosen page.
 */
package com.huawei.wallet.business.fund.strategy.h5jumpstrategy;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.PromotionInfo;

public interface H5JumpStrategy {
    boolean isMatch(PromotionInfo actPromotionInfo, FundSupportOrganResponse response);

    void jump(Activity activity, PromotionInfo actPromotionInfo, FundSupportOrganResponse response);
}
