/*
 * Renders a span of text as a clickable link in a given color and a medium font family, bold or
 * regular, with no underline, and forwards taps to a listener that can be replaced. Taps that
 * WalletDoubleClickUtil reports as repeated for the same view id are dropped. Every path through
 * onClick reports the click to ViewClickInstrumentation, including the path with no listener.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class EmuiClickableSpan extends ClickableSpan {
    public static final String TAG = "EmuiClickableSpan";

    @NonNull
    public final String fontFamily;

    public final int color;

    public final boolean isBold;

    @Nullable
    public View.OnClickListener listener;

    public EmuiClickableSpan(Context context, @Nullable View.OnClickListener onClickListener) {
        // The default color is the huaweicard_seekbar_color resource, resolved against the
        // context's theme, and the text is not bold.
        this(context, onClickListener, context.getResources().getColor(R.color.huaweicard_seekbar_color, context.getTheme()));
    }

    public EmuiClickableSpan(Context context, @Nullable View.OnClickListener onClickListener, int color) {
        this(context, onClickListener, color, false);
    }

    public EmuiClickableSpan(Context context, @Nullable View.OnClickListener onClickListener, int color, boolean isBold) {
        this.listener = onClickListener;
        this.color = color;
        // The family name is read once from a string resource, and updateDrawState passes it to
        // Typeface.create on each draw.
        this.fontFamily = context.getString(R.string.emui_text_font_family_medium);
        this.isBold = isBold;
    }

    @Override
    @HAInstrumented
    public void onClick(@NonNull View widget) {
        // A null listener is logged, and the click is still reported to analytics before
        // returning.
        if (listener == null) {
            LogHuaweiCard.warn(TAG, "No listener", false);
            ViewClickInstrumentation.clickOnView(widget);
            return;
        }

        // The repeat check is keyed on the id of the hosting view, not on the span, so all spans
        // in one TextView share it.
        if (!WalletDoubleClickUtil.isRepeatIntClick(widget.getId())) {
            listener.onClick(widget);
        } else {
            LogHuaweiCard.info(TAG, "don't handle duplicate click scene...", false);
        }
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the theme's link color and an underline, and both are overridden below, so
        // the constructor's color wins.
        super.updateDrawState(ds);
        ds.setColor(color);
        if (isBold) {
            ds.setTypeface(Typeface.create(fontFamily, Typeface.BOLD));
        } else {
            ds.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }

        // remove underline
        ds.setUnderlineText(false);
    }

    @Nullable
    public View.OnClickListener getListener() {
        return listener;
    }

    /**
     * May be swapped after the span is attached, because onClick reads the field at tap time; null
     * makes taps only log.
     */
    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
    }
}
