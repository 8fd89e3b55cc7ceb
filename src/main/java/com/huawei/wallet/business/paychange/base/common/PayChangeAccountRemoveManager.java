/*
 * Runs when the account is removed: it sends a scene report under Paychange_Acct_Remove, then
 * clears every cached balance-account entry for the given context.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;

public class PayChangeAccountRemoveManager {

    public static final String TAG = "PayChangeAccountRemove";

    /**
     * 账户移除时上报并清除缓存
     */
    public static void handleAccountRemove(Context context, Intent intent) {
        LogPayChange.logWarn(TAG, "accountRemove onReceive", false);

        // The scene record is created and sent in a single call, with fixed result, description,
        // error-code and scene-result strings.
        PayChangeBiReportUtil.updateSceneInfo(
                PayChangeBiReportUtil
                        .getSceneInfo("Paychange_Acct_Remove",
                                "Acct_Remove_Receive"), "0",
                "AcctRemove", "AcctRemove", "0");
        PaychangeInfoCache.getInstance(context).clearAllCacheInfo();

    }

}
