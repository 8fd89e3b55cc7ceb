/*
 * Handles taps on card detail items for the hotel member card. It drops taps that
 * ClickListenerUtil does not allow or that carry an empty URL. Otherwise it reports the click and
 * launches the ZhouJi fast app for URLs starting with @activity.
 */
package com.huawei.wallet.pass.membership.hotel.zhouji;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;

public class ZhoujiItemClickListener implements CardDetailView.ItemClickListener {

    public static final String TAG = "FenvetixItemClickListener";

    public Activity activity;

    public ClickListenerUtil clickListenerUtil;

    public ZhoujiItemClickListener(Activity activity) {
        this.activity = activity;
        clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onItemClick(String actionUrl) {
        LogC.infoWithFlag(TAG, "onItemClickListener start", false);
        // Disallowed taps are rejected before any analytics report is sent.
        if (!clickListenerUtil.isAllowedClick()) {
            LogC.errorWithFlagRaw(TAG, "onItemClickListener is false", false);
            return;
        }
        if (TextUtils.isEmpty(actionUrl)) {
            LogC.errorWithFlagRaw(TAG, "onItemClickListener actionUrl is empty", false);
            return;
        }
        MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.ihg.wallet.pass.membercard");
        // URLs without this prefix are still reported as clicks but otherwise ignored.
        if (actionUrl.startsWith("@activity")) {
            // skips the "@activity" prefix and the separator after it
            String substring = actionUrl.substring(10);
            new ZhouJiHapAppManager(activity).launchZhouJiHapApp(substring);
            return;
        }
        LogC.infoWithFlag(TAG, "nothing to click.", false);
    }
}
