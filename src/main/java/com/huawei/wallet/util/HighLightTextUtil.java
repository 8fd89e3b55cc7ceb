/*
 * Formats a string resource around a given term, makes that term clickable and medium weight in a
 * TextView, and sends agreement clicks back to the caller's ClickSpanCallBackListener.
 * highlightText installs a LicenseClickUtil touch listener with this object as its callback.
 * onUserAgreementClick drops repeated clicks before forwarding one.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.setting.LicenseClickUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

/**
 *  Text Processing Tool Class
 */
public class HighLightTextUtil implements LicenseClickUtil.ClickCallBackListener {
    public ClickSpanCallBackListener listener;

    public HighLightTextUtil(ClickSpanCallBackListener mListener) {
        listener = mListener;
    }

    @Override
    public void onPrivacyPolicyClick() {

    }

    /**
     * @param activity   context
     * @param textView   textView Control
     * @param resId      The resId of the text displayed in the textView
     * @param testString String to be boldly displayed in textView
     */
    public void highlightText(final Activity activity, final TextView textView, int resId, final String testString) {

        if (activity == null || resId == 0 || TextUtils.isEmpty(testString)) {
            return;
        }
        int start;
        int end;
        int hlColor = 0;
        // The term is passed as the format argument, so the resource is expected to hold a
        // placeholder where the term goes.
        String context = activity.getString(resId, testString);
        SpannableString spannableString = new SpannableString(context);

        start = context.indexOf(testString);
        end = start + testString.length();
        // If the term is not found in the formatted text, the whole text is highlighted. Example:
        // "Read %s now" with "terms" gives "Read terms now" and a span from 5 to 10, while a
        // resource without a placeholder that gives "Read now" spans 0 to 8.
        if (start == -1) {
            start = 0;
            end = context.length();
        }

        /* Empty text gets no span */
        if (TextUtils.isEmpty(testString)) {
            start = 0;
            end = 0;
        }

        // Both spans share the same range and are skipped when that range is empty.
        if (start != end) {
            spannableString.setSpan(new TextClickSpan(activity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(activity.getResources().getString(R.string.emui_text_font_family_medium)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The touch listener gets the span bounds plus two zero color values in a single array.
        LicenseClickUtil.TvAgreeOnTouchListener tvAgreeOnTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(textView, activity, this, spannableString, new int[]{start, end, hlColor, hlColor});
        textView.setText(spannableString);
        textView.setOnTouchListener(tvAgreeOnTouchListener);
        textView.setMovementMethod(new LocalLinkMovementMethod());

    }

    public static class TextClickSpan extends ClickableSpan {

        public Activity activity;

        public TextClickSpan(Activity activity) {
            this.activity = activity;
        }

        @HAInstrumented
        @Override
        public void onClick(View widget) {
            // The span's own click only reports the view to analytics and starts nothing else.
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);

            // The link color depends on which app is in front: the accent color when the system
            // Settings app is on top, and the wallet theme color otherwise. Underlines are always
            // removed.
            if (TextUtils.equals("com.android.settings", (SafeStartActivityUtil.getTopPackageName(BaseCommonContext.getContext())))) {
                ds.setColor(activity.getResources().getColor(R.color.emui_accent));
            } else {
                ds.setColor(activity.getResources().getColor(R.color.wallet_revision_theme_color, activity.getTheme()));
            }
        }
    }

    @Override
    public void onUserAgreementClick() {
        String doubleClickKey = "license_double_click_group_item";
        // A click under this key within 850 ms of the last one is dropped, so a double tap
        // forwards only once.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(doubleClickKey, 850L)) {
            return;
        }
        // With no listener set, the click is consumed without effect.
        if (listener != null) {
            listener.textClickSpan();
        }
    }

    public interface ClickSpanCallBackListener {
        void textClickSpan();
    }
}
