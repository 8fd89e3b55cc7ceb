/*
 * Styles a clickable span when it is drawn, using flags set on the span beforehand, and reports
 * clicks only to the analytics click instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;

/**
 * Clickable span drawn in functional blue, underlined only when asked. Bold, medium and fake-bold styling
 * are opt-in flags.
 */
public class TextClickSpan extends ClickableSpan {
    public static final String SANS_SERIF_MEDIUM = "sans-serif-medium";
    public Context context;
    public boolean fakeBold;
    public boolean isBold;
    public boolean isMediumTypeface;
    public boolean underline;

    public TextClickSpan(Context context) {
        this.context = context;
    }

    public void enableBold() {
        this.isBold = true;
    }

    public void setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setMediumTypeface(boolean mediumTypeface) {
        this.isMediumTypeface = mediumTypeface;
    }

    @Override
    @HAInstrumented
    public void onClick(View widget) {
        // No other action happens on click here.
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies link colour and underline first; both are then overwritten, so
        // the span's own underline flag and the functional-blue colour, resolved from the
        // context's theme on every draw, take effect.
        super.updateDrawState(ds);
        ds.setUnderlineText(this.underline);
        ds.setColor(this.context.getResources().getColor(R.color.wallet_functional_blue, this.context.getTheme()));
        if (this.isBold) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Medium is applied after bold, so when both flags are set the medium typeface replaces
        // bold; fake bold is separate and can add to either.
        if (this.isMediumTypeface) {
            ds.setTypeface(Typeface.create(SANS_SERIF_MEDIUM, 0));
        }
        if (this.fakeBold) {
            ds.setFakeBoldText(true);
        }
    }
}
