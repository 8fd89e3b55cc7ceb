/*
 * Builds a SpannableString of a whole text in which one occurrence of a substring becomes a link
 * drawn in the theme color without underline. A tap is passed to the given
 * AuthManagerClickCallback unless the double-click guard rejects it for that view id. Every tap is
 * handed to the analytics click instrumentation.
 */
package com.huawei.petalpay.userapp.function.auth.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.auth.ui.inner.AuthManagerClickCallback;

/**
 * AuthManagerUtil
 *
 */
public class AuthManagerUtil {
    /**
     * 将String转换成需要的字体
     *
     * @param context context
     * @param contentStr contentStr
     * @param allStr allStr
     * @param isPermission isPermission
     * @param callback callback
     * @return SpannableString
     */
    public static SpannableString getSpannableString(
            @NonNull final Context context, @NonNull final String contentStr, @NonNull final String allStr,
            final boolean isPermission, final AuthManagerClickCallback callback) {
        SpannableString spanStr = new SpannableString(allStr);
        // The substring must occur in allStr, because indexOf returns -1 otherwise and setSpan
        // rejects a negative start.
        int contentStartIndex = allStr.indexOf(contentStr);
        // When isPermission is set, the last occurrence is linked instead; for allStr "Read terms
        // and terms" and contentStr "terms", start becomes 15 rather than 5.
        if (isPermission) {
            // 后一个
            contentStartIndex = allStr.lastIndexOf(contentStr);
        }
        // The end is exclusive, so start 15 plus length 5 gives end 20, which covers exactly the
        // substring.
        int contentEndIndex = contentStr.length() + contentStartIndex;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View widget) {
                LogPetalPay.info("AuthManagerUtil", "getSpannableString, ClickableSpan click");
                // Fast repeat taps are logged and dropped, and callback must be non-null by the
                // time a tap passes this check.
                if (PetalPayDoubleClickUtil.isDoubleClick(widget.getId())) {
                    LogPetalPay.warn("AuthManagerUtil", "getSpannableString, onClick isFastDoubleClick", false);
                } else {
                    callback.onSpanClick();
                }
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        };
        // The exclusive flags keep text inserted at either edge outside the link.
        spanStr.setSpan(clickableSpan, contentStartIndex, contentEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }
}
