package com.huawei.wallet.business.insurance.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.huawei.wallet.business.insurance.R;

/**
 * Helpers for TextView layout listeners and for cutting text to a line count.
 */
public class TextViewUtil
{
    public static final String LOG_TAG = "TextViewUtil";

    /**
     * remove the listener for the view
     *
     * @param view     a view which has set the global layout listener
     * @param listener listener
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener)
    {
        removeGlobalLayoutListener(view, listener);
    }

    public static String getLogTag()
    {
        return LOG_TAG;
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16 onward.
     */
    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(16)
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * add ellipsis for the text if it is too longer.
     *
     * @param context  context used to resolve the highlight color
     * @param textView target text view
     * @param text     text to show
     * @param maxLines line at which the text is cut; values up to 0 cut after the first line
     * @param ellipsis text put in place of the cut part
     * @param moreStr  highlighted text appended at the end
     */
    public static void setTunableText(final Context context, final TextView textView, String text, int maxLines, String ellipsis,
            String moreStr)
    {
        textView.setText(text);
        // The tag keeps the text from the first call, and later calls leave it unchanged.
        if (textView.getTag() == null)
        {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Line ends are known only after layout, so the cut waits for the next global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public SpannableStringBuilder spannable;

            @Override
            public void onGlobalLayout()
            {
                // The listener is removed first so it runs once. Otherwise setText below would
                // trigger another pass and cut the text again.
                TextViewUtil.removeLayoutListener(textView, this);
                try
                {
                    String source = null;
                    if (maxLines <= 0)
                    {
                        int start = textView.getLayout().getLineEnd(0);
                        // The cut point is the line end minus moreStr's length minus 2. For a line
                        // ending at 40 with moreStr "More", 36 characters are kept, followed by
                        // ellipsis and "More". A line shorter than that gives a negative end. The
                        // resulting StringIndexOutOfBoundsException is caught below and leaves the
                        // full text.
                        source = textView.getText().subSequence(0, start - moreStr.length() - 2) + ellipsis + moreStr;
                    }
                    else if (textView.getLineCount() >= maxLines)
                    {
                        int start = textView.getLayout().getLineEnd(maxLines - 1);
                        source = textView.getText().subSequence(0, start - moreStr.length() - 2) + ellipsis + moreStr;
                    }
                    if (source != null)
                    {
                        spannable = new SpannableStringBuilder(source);
                        // Only the trailing moreStr is coloured. EXCLUSIVE_INCLUSIVE also colours
                        // text later appended at the end.
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.insurance_more_detail)),
                                source.length() - moreStr.length(), source.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        textView.setText(spannable);
                    }
                }
                catch (StringIndexOutOfBoundsException e)
                {
                    LogInsurance.logMessage(TextViewUtil.getLogTag(), "setTunableText error");
                }
            }
        });
    }
}
