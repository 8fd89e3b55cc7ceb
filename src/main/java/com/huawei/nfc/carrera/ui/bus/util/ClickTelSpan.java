/*
 * Makes a span of text act as a phone link. A tap goes from onClick to dialPhone, which opens the
 * dialer through a guarded activity start, and then reports the click to analytics. Drawing paints
 * the text in the chosen color resource without underline, and the two-argument constructor picks
 * the wallet theme color.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class ClickTelSpan  extends ClickableSpan {

    /**
     * Used both to test whether a number is already a dial URI and to build one when it is not.
     */
    public static final String TEL_PREFIX = "tel:";

    public final Context context;

    public final String phoneNumber;

    @ColorRes
    public final int colorRes;

    /**
     * Short form that uses the wallet theme color.
     */
    public ClickTelSpan(Context context, String phoneNumber) {
        this(context, phoneNumber, R.color.wallet_theme_color);
    }

    public ClickTelSpan(Context context, String phoneNumber, @ColorRes int colorId) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.colorRes = colorId;
    }

    @HAInstrumented
    @Override
    public void onClick(@NonNull View widget) {
        // Dials the number stored at construction, then reports the click to analytics.
        dialPhone(phoneNumber);
        ViewClickInstrumentation.clickOnView(widget);
    }

    /**
     * Returns without starting anything for a null or empty number. A number already starting with
     * "tel:" is parsed as is, and any other gets the prefix, so "12345" becomes "tel:12345".
     * ACTION_DIAL fills the dialer rather than placing the call.
     */
    public final void dialPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Uri uri;
        if (number.startsWith(TEL_PREFIX)) {
            uri = Uri.parse(number);
        } else {
            uri = Uri.parse(TEL_PREFIX + number);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        SafeStartTransActivityUtil.safeStartActivity(context, intent, "ClickTelSpan: callServiceHotLine");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Resolves the color resource through the stored context on each draw. Underline is turned
        // off after the base class applies its link styling.
        ds.setColor(context.getColor(colorRes));
        ds.setUnderlineText(false);
    }
}
