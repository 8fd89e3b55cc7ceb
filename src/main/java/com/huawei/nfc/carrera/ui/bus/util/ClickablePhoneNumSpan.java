/*
 * A clickable text span that opens the phone dialer with the stored number filled in, and reports
 * the tap to analytics. It draws in the wallet theme color with no underline.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ClickablePhoneNumSpan extends ClickableSpan {
    public final Context context;
    public final String phoneNumber;

    public ClickablePhoneNumSpan(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    @HAInstrumented
    public void onClick(@NonNull View view) {
        // ACTION_DIAL only opens the dialer with the number prefilled; it does not place the call.
        // The number is added to "tel:" as given.
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.phoneNumber)));
        // Started with the tapped view's context, not the context stored at construction.
        SafeStartActivityUtil.startSafeActivity(view.getContext(), safeIntent);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The color comes from the constructor's context. The underline that ClickableSpan draws
        // by default is turned off after the base call.
        textPaint.setColor(this.context.getResources().getColor(R.color.wallet_theme_color));
        textPaint.setUnderlineText(false);
    }
}
