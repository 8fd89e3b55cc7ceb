/*
 * Styles a clickable span of text: no underline, the wallet theme color, and optional bold, medium
 * or fake-bold weight. Clicks are only reported to the analytics click instrumentation; no other
 * action runs.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;

public class TextClickSpan extends ClickableSpan {
    public static final String FONT_FAMILY_MEDIUM = "sans-serif-medium";

    public Context context;

    public boolean bold;

    public boolean medium;

    /**
     * Defaults to true, so fake bold applies unless setFakeBold(false) is called.
     */
    public boolean fakeBold = true;

    public TextClickSpan(Context context) {
        this.context = context;
    }

    public void enableBold() {
        this.bold = true;
    }

    public void setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
    }

    public void enableMedium() {
        this.medium = true;
    }

    @Override
    @HAInstrumented
    public void onClick(View widget) {
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The color resolves against the stored context's theme each time the span is drawn.
        ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color, context.getTheme()));

        if (bold) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Checked after bold, so with both enabled the medium typeface replaces the bold one.
        if (medium) {
            ds.setTypeface(Typeface.create(FONT_FAMILY_MEDIUM, android.graphics.Typeface.NORMAL));
        }
        if (fakeBold) {
            ds.setFakeBoldText(true);
        }
    }
}
