/*
 * A clickable text span that opens the phone dialer with the stored number filled in, and draws
 * itself in the wallet theme color with no underline.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ClickTelSpan extends ClickableSpan {

    public final String phoneNumber;
    public final Activity activity;

    public ClickTelSpan(Activity from, String phoneNumber) {
        this.activity = from;
        this.phoneNumber = phoneNumber;
    }

    @Override
    @HAInstrumented
    public void onClick(View widget) {
        // DIAL only opens the dialer with the number filled in and does not place the call; a null
        // phoneNumber becomes the text "tel:null" through string concatenation.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
        SafeStartActivityUtil.startActivityOrLog(this.activity, intent, "BusSimpleBaseActivity ClickTelSpan error");
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Both setters run after super, which sets the default link color and an underline, so
        // these values replace those defaults.
        ds.setColor(this.activity.getResources().getColor(R.color.wallet_revision_theme_color, activity.getTheme()));
        ds.setUnderlineText(false);
    }
}
