/*
 * Handles the "home" entrance type. It ignores the parameter map and fetches the supported organ
 * list. It then reports the entry event and opens the organ page through FundJumpUtil with
 * whatever response arrived.
 */
package com.huawei.wallet.business.fund.strategy.entrancestrategy;

import android.app.Activity;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.bi.FundOperationReportUtil;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.base.mvp.ResultCall;
import com.huawei.wallet.business.fund.util.FundUtil;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.Map;

public class JumpOnHomeTypeStrategy implements JumpStrategy {
    public static final String TAG = JumpOnHomeTypeStrategy.class.getSimpleName();

    @Override
    public String getType() {
        return "home";
    }

    @Override
    public void jump(final Activity activity, Map<String, String> map) {
        LogFund.debug(TAG, "JumpOnHomeTypeStrategy jumpFundActivity start.", false);
        FundUtil.queryOrganList(activity, new ResultCall<FundSupportOrganResponse>() {
            @Override
            public void onResult(FundSupportOrganResponse resp) {
                jumpToHome(activity, resp);
            }
        });
    }

    public static void jumpToHome(Activity activity, FundSupportOrganResponse resp) {
        // The event is reported before the jump, whether or not the organ query succeeded, since
        // the response is passed on without checks.
        FundOperationReportUtil.reportFund001001();
        FundJumpUtil.jumpToOrgan(activity, resp);
        LogFund.debug(TAG, "JumpOnHomeTypeStrategy jumpFundActivity end.", false);
    }
}
