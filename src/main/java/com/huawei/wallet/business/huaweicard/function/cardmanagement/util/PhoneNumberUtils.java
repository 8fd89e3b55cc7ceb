/*
 * Reads a bank's customer hotline from per-bank preferences and opens the phone dialer with it. It
 * also builds text in which the number is a clickable span that dials it. callBankPhone chains
 * getHotLine and callPhone. The two span builders read the number in different ways, then wrap its
 * first occurrence in an EmuiClickableSpan. Clicking the span calls callPhone and passes the view
 * to ViewClickInstrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class PhoneNumberUtils
{
    public static final String LOG_TAG = "cardmanagement.util.Utils";
    
    public static void callBankPhone(Context context, String bankId)
    {
        LogHuaweiCard.info(LOG_TAG, "call Bank Phone", false);
        String number = getHotLine(context, bankId);
        callPhone(context, number);
    }
    
    public static void callPhone(Context context, String phoneNumber)
    {
        LogHuaweiCard.info(LOG_TAG, "call Phone", false);
        // ACTION_DIAL opens the dialer with "tel:" plus the number already filled in, rather than
        // placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        SafeStartActivityUtil.startActivity(context, intent);
    }
    
    public static String getHotLine(Context context, String bankId)
    {
        LogHuaweiCard.info(LOG_TAG, "get Hot Line", false);
        String number = HuaweiCardSPUtil.getInstance(context)
            .getStringMultiBank("huawei_custom_hot_line", "", bankId);
        // The raw preference string is decrypted with CommonAegisAESManager before it is returned.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(number);
    }
    
    public static SpannableString getProtocolSpan(Context context, @StringRes int stringId, String bankId)
    {
        LogHuaweiCard.info(LOG_TAG, "get Protocol Span", false);
        String phoneNumber = getHotLine(context, bankId);
        // The number fills the resource's format argument before the emptiness checks run; an
        // empty hotline or empty text returns null.
        String msg = context.getString(stringId, phoneNumber);
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(msg))
        {
            return null;
        }
        SpannableString spannableString = new SpannableString(msg);
        // Only the first occurrence of the number becomes clickable. For example, an 8-digit
        // number found at index 10 gets a span covering 10 to 18.
        int startIndex = msg.indexOf(phoneNumber);
        int endIndex = startIndex + phoneNumber.length();
        spannableString.setSpan(new EmuiClickableSpan(context, view -> {
            onProtocolLinkClick(context, phoneNumber, view);
        }), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    public static SpannableString getHotLineSpan(Context context, @StringRes int stringId,
        String bankId)
    {
        // Unlike getProtocolSpan, this reads with getDecryptedStringMultiBank and uses the SP value
        // as-is, skipping CommonAegisAESManager.
        String phoneNumber = HuaweiCardSPUtil.getInstance(context)
            .getDecryptedStringMultiBank("huawei_custom_hot_line", "", bankId);
        // The number is checked before formatting here, so an empty hotline returns null without
        // reading the string resource.
        if (TextUtils.isEmpty(phoneNumber))
        {
            return null;
        }
        String msg = context.getString(stringId, phoneNumber);
        if (TextUtils.isEmpty(msg))
        {
            return null;
        }
        int startIndex = msg.indexOf(phoneNumber);
        int endIndex = startIndex + phoneNumber.length();
        EmuiClickableSpan span = new EmuiClickableSpan(context, view -> {
            onHotLineLinkClick(context, phoneNumber, view);
        });
        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    @HAInstrumented
    public static void onProtocolLinkClick(Context context, String phoneNumber, View view)
    {
        callPhone(context, phoneNumber);
        // The click is reported to the analytics instrumentation after the dialer is opened.
        ViewClickInstrumentation.clickOnView(view);
    }
    
    @HAInstrumented
    public static void onHotLineLinkClick(Context context, String phoneNumber, View view)
    {
        callPhone(context, phoneNumber);
        // Same behaviour as onProtocolLinkClick, used for spans from getHotLineSpan.
        ViewClickInstrumentation.clickOnView(view);
    }
    
}
