/*
 * Jump step for an organ the user chose earlier. It applies only when the stored
 * "current_organ_id" flag is set and the cached organ id appears in the response's organ list. If
 * both hold, it opens a web view for that cached id, reading the id a second time at jump time.
 */
package com.huawei.wallet.business.fund.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.fund.base.http.response.FundSupportOrganResponse;
import com.huawei.wallet.business.fund.entity.FundOrganEntity;
import com.huawei.wallet.business.fund.util.FundJumpUtil;
import com.huawei.wallet.business.fund.util.FundOrganSpUtil;
import com.huawei.wallet.business.fund.util.FundSharedPreferencesUtil;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.List;

public class UserChosenOrganJumpHandler extends AbstractJumpHandler {
    @Override
    public boolean canHandle(FundSupportOrganResponse result) {
        boolean hasCached = FundSharedPreferencesUtil.getFlag("current_organ_id");
        String cachedOrgan = FundOrganSpUtil.getCachedOrganId();
        if (!hasCached || !containsOrgan(cachedOrgan, result.getMfundOrganInfos())) {
            return false;
        }
        return true;
    }

    @Override
    public void jumpToOrgan(Activity activity, FundSupportOrganResponse result) {
        LogFund.debug(TAG, "user chosen organ, jump webView", false);
        FundJumpUtil.openWebView(activity, FundOrganSpUtil.getCachedOrganId());
    }

    /**
     * A linear scan using TextUtils.equals, so a null id matches an entry whose id is also null.
     * An empty list gives false.
     */
    public final boolean containsOrgan(String organId, List<FundOrganEntity> organList) {
        for (FundOrganEntity organ : organList) {
            if (TextUtils.equals(organId, organ.getOrganId())) {
                return true;
            }
        }
        return false;
    }
}
