/*
 * Clickable text span that draws its text bold, without underline, in a given color or in the
 * theme's control-highlight color. On click it only logs and passes the view to the analytics
 * click instrumentation.
 */
package com.huawei.wallet.bankcard.base.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

public class TextClickSpan extends ClickableSpan {
    public Context context;
    /**
     * -1 means no explicit color was given, so updateDrawState uses the theme color instead. An
     * explicit color equal to -1, which is opaque white in ARGB, therefore acts the same as the
     * default.
     */
    public int textColor = -1;

    public TextClickSpan(Context context) {
        this.context = context;
    }

    public TextClickSpan(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.infoWithFlag("TextClickSpan ", "onClick .", false);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The super call sets the default link color and underline first; the lines below then
        // turn off the underline, replace the color and set bold.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        int themeColor = this.context.getResources()
            .getColor(R.color.attr_color_control_highlight, this.context.getTheme());
        int color = this.textColor;
        if (color != -1) {
            themeColor = color;
        }
        textPaint.setColor(themeColor);
        textPaint.setFakeBoldText(true);
    }
}
