/*
 * Gates the community push flow on a stored flag. Once "is_had_show_push" is true (ShowPushManager
 * sets it after showing a notification), loadPushServicecardData stops. Otherwise it hands off to
 * CommunityServicecardManager, which does its work on a background thread.
 */
package com.huawei.wallet.usercenter.push.function;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;

/**
 *社区推送功能
 *
 */
public class CommunityManager {
    private Context context;

    private CommunityServicecardManager servicecardManager;

    private boolean isHadShowPush;

    public CommunityManager(Context context) {
        this.context = context;
        servicecardManager = new CommunityServicecardManager(context);
    }

    public void loadPushServicecardData() {
        // Read fresh on every call with a default of false, so the flow runs until a push has
        // actually been shown.
        isHadShowPush = UserCenterPreferences.getInstance(context).getValue("is_had_show_push", false);
        if (isHadShowPush) {
            LogC.i("CommunityManager", "isHadShowPush is true, procedure is over.", false);
        } else {
            servicecardManager.loadCommunityServicecardData();
        }
    }
}
