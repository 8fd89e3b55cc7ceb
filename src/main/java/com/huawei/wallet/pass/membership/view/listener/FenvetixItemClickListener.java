/*
 * Handles taps on items of a card detail view for one pass type by reading an action string. A
 * string starting with "@activity" opens a web view with the rest of the string as its redirect
 * URL, and one starting with "@phone" opens the dialer with a fixed number. Each tap first passes
 * a ClickListenerUtil gate and is reported to analytics before a branch is chosen.
 */
package com.huawei.wallet.pass.membership.view.listener;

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

public class FenvetixItemClickListener implements CardDetailView.ItemClickListener
{
    private Activity activity;
    
    private ClickListenerUtil clickListenerUtil;
    
    public FenvetixItemClickListener(Activity paramActivity)
    {
        this.activity = paramActivity;
        // One ClickListenerUtil per listener, so its gate applies across all taps on this
        // listener.
        this.clickListenerUtil = new ClickListenerUtil();
    }
    
    @Override
    public void onItemClick(String paramString)
    {
        LogC.i("FenvetixItemClickListener", "onItemClickListener start", false);
        // A tap the gate rejects ends here, before any analytics event is sent.
        if (!this.clickListenerUtil.whetherResponseClick())
        {
            LogC.i("FenvetixItemClickListener", "onItemClickListener is false", false);
            return;
        }
        if (TextUtils.isEmpty(paramString))
        {
            LogC.e("FenvetixItemClickListener", "onItemClickListener actionUrl is empty", false);
            return;
        }
        // The click is reported once the string is non-empty, even when it matches neither prefix
        // and nothing else happens.
        MembershipHiAnalyticsUtil.onReportMembershipClick("hwpass.fenvetix.wallet.pass.vipcard");
        if (paramString.startsWith("@activity"))
        {
            // Skips the prefix and the separator that follows it
            jumpToFenvetixWebView(paramString.substring(10));
            return;
        }
        if (paramString.startsWith("@phone"))
        {
            // This catch covers failures other than ActivityNotFoundException, which
            // callServicePhone handles itself.
            try
            {
                callServicePhone();
                return;
            }
            catch (Exception localException)
            {
                LogC.e("FenvetixItemClickListener", "onItemClickListener call phone failed", false);
                return;
            }
        }
    }
    
    private void jumpToFenvetixWebView(String paramString)
    {
        // The pass type set here is the same identifier that onItemClick reports to analytics.
        MainSubTitleBean localMainSubTitleBean = new MainSubTitleBean();
        localMainSubTitleBean.setPassTypeIdentifier("hwpass.fenvetix.wallet.pass.vipcard");
        localMainSubTitleBean.setSubRedirectUrl(paramString);
        MembershipJumpUtils.jumpToAddFenvetixPassWebView(this.activity, localMainSubTitleBean, null, false);
    }
    
    private void callServicePhone()
    {
        LogC.i("FenvetixItemClickListener", "callServicePhone start", false);
        Uri localUri = Uri.parse("tel:5550100");
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent localIntent = new Intent("android.intent.action.DIAL", localUri);
        try
        {
            SafeStartActivityUtil.startActivity(this.activity, localIntent);
            return;
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            LogC.e("FenvetixItemClickListener", "callServicePhone jump to dial: ActivityNotFoundException", false);
        }
    }
}
