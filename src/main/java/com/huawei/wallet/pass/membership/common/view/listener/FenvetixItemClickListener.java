/*
 * Handles taps on the items of a card detail view for one fixed pass type. Each tap passes through
 * a repeat-click gate and an empty-string check, is counted in analytics, and is then routed by
 * the prefix of its action string. An "@activity" action opens a web view on the text after the
 * prefix. An "@phone" action opens the dialer on a fixed number. Actions with neither prefix are
 * counted but otherwise ignored.
 */
package com.huawei.wallet.pass.membership.common.view.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class FenvetixItemClickListener implements CardDetailView.ItemClickListener {
    public static final String TAG = "FenvetixItemClickListener";

    public Activity activity;

    public ClickListenerUtil clickListenerUtil;

    public FenvetixItemClickListener(Activity activity) {
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    /**
     * Wraps the redirect URL in a MainSubTitleBean tagged with the same pass type identifier that
     * onItemClick reports, so the web view jump is tied to that pass type.
     */
    private void jumpToRedirectUrl(String str) {
        MainSubTitleBean mainSubTitleBean = new MainSubTitleBean();
        mainSubTitleBean.setPassTypeIdentifier("hwpass.fenvetix.wallet.pass.vipcard");
        mainSubTitleBean.setSubRedirectUrl(str);
        MembershipJumpUtils.jumpToAddFenvetixPassWebView(this.activity, mainSubTitleBean, null, false);
    }

    @Override
    public void onItemClick(String str) {
        LogC.info(TAG, "onItemClickListener start", false);
        // ClickListenerUtil decides whether this tap may proceed; a refused tap is only logged.
        if (!this.clickListenerUtil.isAllowedClick()) {
            LogC.info(TAG, "onItemClickListener is false", false);
        } else if (TextUtils.isEmpty(str)) {
            LogC.error(TAG, "onItemClickListener actionUrl is empty", false);
        } else {
            // The click is reported before the prefix checks, so action strings that match neither
            // branch are still counted.
            MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.fenvetix.wallet.pass.vipcard");
            if (str.startsWith("@activity")) {
                // skip the "@activity" prefix and the separator after it
                jumpToRedirectUrl(str.substring(10));
            } else if (str.startsWith("@phone")) {
                // This catch handles any other runtime failure from dialServicePhone;
                // dialServicePhone handles ActivityNotFoundException itself.
                try {
                    dialServicePhone();
                } catch (Exception e) {
                    LogC.error(TAG, "onItemClickListener call phone failed", false);
                }
            }
        }
    }

    public final void dialServicePhone() {
        LogC.info(TAG, "callServicePhone start", false);
        Uri telUrl = Uri.parse("tel:555-0100");
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent("android.intent.action.DIAL", telUrl);
        try {
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } catch (ActivityNotFoundException ex) {
            LogC.error(TAG, "callServicePhone jump to dial: ActivityNotFoundException", false);
        }
    }
}
