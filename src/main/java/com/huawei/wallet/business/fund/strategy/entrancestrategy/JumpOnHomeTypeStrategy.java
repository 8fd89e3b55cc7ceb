package com.huawei.wallet.business.fund.strategy.entrancestrategy;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.FundUtil;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.Map;

/**
 * Handles the "home" entrance type by jumping to the organ once the supported organ list arrives.
 * The map is not used.
 */
public class JumpOnHomeTypeStrategy implements JumpStrategy {
    public static final String TAG = JumpOnHomeTypeStrategy.class.getSimpleName();

    @Override
    public String getType() {
        return "home";
    }

    @Override
    public void jump(final Activity activity, Map<String, String> map) {
        LogFund.logDebugWithFlag(TAG, "JumpOnHomeTypeStrategy jumpFundActivity start.", false);
        FundUtil.queryOrganList(activity, new FundUtil.OrganListCallBack() {
            @Override
            public void getOrgans(FundSupportOrganResponse resp) {
                jumpToHome(activity, resp);
            }
        });
    }

    public static void jumpToHome(Activity activity, FundSupportOrganResponse resp) {
        // Reported before the jump for every response passed in, whatever it contains.
        FundOperationReportUtil.reportFund001001();
        FundJumpUtil.jumpToOrgan(activity, resp);
        LogFund.logDebugWithFlag(TAG, "JumpOnHomeTypeStrategy jumpFundActivity end.", false);
    }
}
