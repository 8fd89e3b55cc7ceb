/*
 * Shows text cut to two lines ending in "... " and a down-arrow icon, and toggles on click to the
 * full text ending in an up-arrow icon. setFoldableText stores the full text and waits for the
 * next pre-draw pass, when a layout exists. If the view then has more than maxLines lines, it
 * folds the text and installs the toggle listener; otherwise it removes any listener. collapse and
 * expand both start from fullText, so it must be set before either runs.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;

import huawei.android.widget.pattern.VerticalImageSpan;

public class FoldingTextView extends HwTextView implements View.OnClickListener {

    /**
     * Number of lines kept when folded, and the line count a text must exceed to become foldable.
     */
    public static final int maxLines = 2;

    // true while the text is shown folded
    public boolean expanded = true;

    /**
     * Unfolded text; collapse and expand restore it first, which drops the icon span left by the
     * previous state.
     */
    public String fullText;

    public FoldingTextView(@NonNull Context context) {
        this(context, null);
    }

    public FoldingTextView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @HAInstrumented
    public void onClick(
            View view) {
        // Here true means folded, so a click unfolds; expand and collapse flip the flag
        // themselves.
        if (expanded){
            expand();
        } else {
            collapse();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void collapse() {
        expanded = true;
        // Restoring the full text first means the line ends read back from the layout belong to
        // the full text, not to the previous folded string.
        setText(fullText);
        String item = getMultipleLines();
        // Drops the last two characters of the two lines and adds "... ", e.g. "abcdef"+"ghij"
        // becomes "abcdefgh... "; shorter strings are used unchanged.
        String text =
                item.length() >= 2 ?
                        item.substring(0, item.length()- 2)+"... " : item;
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The span replaces the final character, the trailing space of "... ", with the icon.
        spannableString.setSpan(new VerticalImageSpan(getContext(), drawable), spannableString.length() -1,
                spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }

    /**
     * Joins the first maxLines lines of the current layout by their end offsets; needs a built
     * layout with at least maxLines lines.
     */
    private String getMultipleLines() {
        String text = getText().toString();
        Layout layout = getLayout();
        StringBuilder subString = new StringBuilder();
        int startIndex = 0;
        int endIndex = 0;
        for (int i=0; i< maxLines; i++) {
            endIndex = layout.getLineEnd(i);
            subString.append(text.substring(startIndex, endIndex));
            startIndex = endIndex;
        }
        return subString.toString();
    }

    public final void expand() {
        expanded = false;
        setText(fullText);
        // The extra space is the character the icon span replaces, so no text is hidden.
        String text = getText()
                + " ";
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        spannableString.setSpan(new VerticalImageSpan(getContext(), drawable), spannableString.length() -1,
                spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(spannableString);
    }

    public void setFoldableText(String charSequence) {
        fullText = charSequence;
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first makes this run for one draw pass only; returning
                        // true lets that draw go ahead.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // The count is that of the text currently shown, not of fullText.
                        if (getLineCount() > maxLines) {
                            collapseView(FoldingTextView.this);
                            setOnClickListener(v -> clickView(FoldingTextView.this, v));
                        } else {
                            setOnClickListener(null);
                        }
                        return true;
                    }
                });
    }

    public static void collapseView(FoldingTextView selfItem){
        selfItem.collapse();
    }

    @HAInstrumented
    public static void clickView(FoldingTextView selfItem, View v){
        selfItem.onClick(v);
        ViewClickInstrumentation.clickOnView(v);
    }
}
