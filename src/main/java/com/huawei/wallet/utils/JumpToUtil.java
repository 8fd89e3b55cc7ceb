/*
 * Sends a phone number to the dialer, or a web address to a viewing app, through
 * SafeStartActivityUtil. When no activity handles the intent, it logs the
 * ActivityNotFoundException instead of throwing it. Each call adds FLAG_ACTIVITY_NEW_TASK so the
 * launch also works from a non-Activity context, and the one-line methods at the end are aliases.
 */
package com.huawei.wallet.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

public class JumpToUtil
{
    public static final String TEL_SCHEME = "tel:";

    /**
     * A null context or an empty number returns without doing anything. ACTION_DIAL only fills in
     * the dialer, so "12345" becomes tel:12345 and no call is placed.
     */
    public static void dialPhone(Context context, String phoneNumber)
    {
        if ((context == null) || (TextUtils.isEmpty(phoneNumber))) {
            return;
        }
        Uri uri = Uri.parse(TEL_SCHEME + phoneNumber);
        Intent intent = new SafeIntent(new Intent("android.intent.action.DIAL", uri));
        try
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
        catch (ActivityNotFoundException e)
        {
            LogC.errorWithThrowableFlag("JumpToUtil", "CardDetailActivity go to dial:", e, false);
        }
    }

    /**
     * Only the address is checked; the context is passed on as it is. The string is parsed as
     * given, so it must carry its own scheme, such as https.
     */
    public static void openWebsite(Context context, String webSite)
    {
        if (TextUtils.isEmpty(webSite))
        {
            LogC.errorWithFlagRaw("carddetail", "JumpToUtil, webSite is null", false);
            return;
        }
        try
        {
            Intent intent = new SafeIntent(new Intent("android.intent.action.VIEW"));
            intent.setData(Uri.parse(webSite));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
        catch (ActivityNotFoundException e)
        {
            LogC.errorWithThrowableFlag("JumpToUtil", "JumpToUtil goIntoWebsite:", e, false);
        }
    }

    public static void jump(Context context, String webSite) { openWebsite(context, webSite); }
    public static void goIntoWebsite(Context context, String webSite) { openWebsite(context, webSite); }
    /**
     * Both aliases only open the dialer with the number, as dialPhone does; neither places a call.
     */
    public static void callPhone(Context context, String phoneNumber) { dialPhone(context, phoneNumber); }
    public static void callServiceHotLine(Context context, String phoneNumber) { dialPhone(context, phoneNumber); }
}
