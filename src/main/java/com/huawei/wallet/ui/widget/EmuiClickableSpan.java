/*
 * A ClickableSpan that forwards clicks to a listener unless WalletDoubleClickUtil flags a repeat
 * click for the widget's id. Every click is also reported to the analytics click instrumentation.
 * The span paints its text in a fixed colour with a medium font family, and can add bold and
 * underline. The shorter constructors chain to the full one, defaulting to a colour resource,
 * normal weight and no underline.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.petaljsbsdk.util.LogC;

/**
 * 文本高亮工具，主要用于点击区域色值变化等需求
 */
public class EmuiClickableSpan extends ClickableSpan {
    public static final String TAG = "EmuiClickableSpan";

    // 点击回调
    public final View.OnClickListener listener;
    // 指定的颜色，不同主题一致
    public final int color;
    // 字体
    public final String fontFamily;
    // 是否加粗
    public final boolean bold;
    // 文字下划线
    public final boolean underline;

    public EmuiClickableSpan(Context context, View.OnClickListener listener) {
        this(context, listener, context.getResources().getColor(R.color.wallet_revision_theme_color));
    }

    public EmuiClickableSpan(Context context, View.OnClickListener listener, int color) {
        this(context, listener, color, false);
    }

    public EmuiClickableSpan(Context context, View.OnClickListener listener, int color, boolean bold) {
        this(context, listener, color, bold, false);
    }

    public EmuiClickableSpan(Context context, View.OnClickListener listener, int color, boolean bold,
                             boolean underline) {
        this.listener = listener;
        this.color = color;
        // The font family name comes from a string resource and is read once, at construction.
        this.fontFamily = context.getString(R.string.emui_text_font_family_medium);
        this.bold = bold;
        this.underline = underline;
    }

    /**
     * 高亮块的点击事件
     */
    @HAInstrumented
    @Override
    public void onClick(@NonNull View widget) {
        // 过滤重复点击
        if (!WalletDoubleClickUtil.isRepeatIntClick(widget.getId())) {
            // A null listener given to a constructor throws here on the first click that is not
            // filtered.
            this.listener.onClick(widget);
        } else {
            LogC.d(TAG, "don't handle duplicate click scene...", false);
        }
        // Runs for every click, whether it was forwarded or filtered as a repeat.
        ViewClickInstrumentation.clickOnView(widget);
    }

    /**
     * 文本颜色
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 启用高亮
        super.updateDrawState(ds);
        // 文本颜色
        ds.setColor(this.color);
        // 是否粗体显示
        if (this.bold) {
            ds.setTypeface(Typeface.create(fontFamily, Typeface.BOLD));
        } else {
            ds.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }
        // 是否下划线
        ds.setUnderlineText(this.underline);
    }
}
